/*
 * Shows the points rules screen: it inflates the layout, binds the back arrow and title through
 * ButterKnife, shows the arrow, sets the title "积分说明", and finishes when the arrow is clicked.
 */
package cc.fenlerix.ydt.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;

public class IntegrationRegular extends AppCompatActivity {
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_regular);
        // Must come after setContentView, because binding looks up views in the inflated layout;
        // both fields are null until then.
        ButterKnife.bind(this);
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("积分说明");
    }

    @OnClick(R.id.left_back)
    public void onClick() {
        finish();
    }
}
