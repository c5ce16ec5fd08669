/*
 * Two-button chooser screen that binds its doctor and person buttons through ButterKnife. Either
 * button opens LoginActivity. Both start the same activity with no extras, so the login screen
 * receives nothing that tells which button was pressed, and this activity stays on the back stack
 * underneath.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ChoiceActivity extends AppCompatActivity {

    @Bind(R.id.choice_btn_doctor)
    Button choiceBtnDoctor;
    @Bind(R.id.choice_btn_person)
    Button choiceBtnPerson;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        // bind must run after setContentView so the button ids are found in the inflated layout.
        ButterKnife.bind(this);
        //选择跳转——医生|LoginActivity
        choiceBtnDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChoiceActivity.this, LoginActivity.class));
            }
        });
        //选择跳转——个人|LoginActivity
        choiceBtnPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChoiceActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
