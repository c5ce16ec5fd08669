/*
 * Screen for editing a remark. It prefills the text field from the "nickname" extra when that
 * extra is present. When the button is pressed with non-empty text, it returns the text under the
 * "remark" extra with result code 1 and closes.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ChangeRemarkActivity extends AppCompatActivity {

    @Bind(R.id.charemark_edit)
    EditText charemarkEdit;
    @Bind(R.id.charemark_btn)
    Button charemarkBtn;//修改备注按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_remark);
        ButterKnife.bind(this);
        charemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so the screen stays open and no result is set.
                if(!TextUtils.isEmpty(charemarkEdit.getText())){
                    Intent intent = new Intent(ChangeRemarkActivity.this,UserInfoActivity.class);
                    intent.putExtra("remark",charemarkEdit.getText().toString());
                    // The result code is 1 rather than RESULT_OK (-1), so the calling screen must
                    // check for 1 to read the remark.
                    ChangeRemarkActivity.this.setResult(1,intent);
                    ChangeRemarkActivity.this.finish();
                }
            }
        });

        // The key read here is "nickname", while the result goes back under "remark". A missing
        // extra leaves the field empty.
        if(getIntent().getStringExtra("nickname")!=null){
            charemarkEdit.setText(getIntent().getStringExtra("nickname"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
