/*
 * Shows the activity_modify_tj screen with a title bar whose back arrow closes the activity.
 * onCreate sets the layout, binds the views, sets up the title and then calls getData, in that
 * order.
 */
package cc.fenlerix.ydt.archives;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ModifyTJ extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_tj);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initTitle must follow binding because it uses leftBack.
        ButterKnife.bind(this);
        initTitle();
        getData();
    }

    public void initTitle() {
        // The back arrow is forced visible and finishes this activity when tapped.
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getData() {

    }
}
