/*
 * Shows the user's QR code on its own screen: it sets the title bar text, hides the right-hand
 * text, and shows a back arrow that closes the activity. It then loads the image from the "photo"
 * intent extra with Picasso.
 */
package cc.fenlerix.ydt.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

import com.squareup.picasso.Picasso;

/**
 * 显示一张图片（我的二维码）：图片地址在 "photo" 里
 */
public class ShowImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ((TextView) findViewById(R.id.center_text)).setText(getString(R.string.uc_qrcode));
        findViewById(R.id.right_text).setVisibility(View.GONE);
        findViewById(R.id.left_back).setVisibility(View.VISIBLE);
        // The only way out offered on screen is this arrow, which just finishes the activity and
        // returns to the caller.
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String photo = getIntent().getStringExtra("photo");
        // 没有二维码时 Tab5Fragment 传来 "null"
        if (!TextUtils.isEmpty(photo) && !"null".equals(photo)) {
            // Picasso is called only when the extra is non-empty and is not the literal text
            // "null"; otherwise the image view keeps whatever the layout gave it.
            Picasso.with(this).load(photo).into((ImageView) findViewById(R.id.show_image));
        }
    }
}
