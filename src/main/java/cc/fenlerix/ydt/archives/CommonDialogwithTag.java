/*
 * Builds a dialog on the given activity that shows two title strings and, depending on two flags,
 * a cancel button and a confirm button, and sits full-width at the bottom of the screen. The
 * constructor stores its arguments and then calls init, which inflates the layout, wires the
 * buttons and sizes the window; show and dismiss just forward to that Dialog. Both buttons only
 * close the dialog, so no result reaches the caller.
 */
package cc.fenlerix.ydt.archives;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cc.fenlerix.ydt.R;

public class CommonDialogwithTag {
    boolean cancelFlag;
    boolean confrimFlag;
    String titleOne, titleTwo;
    Dialog dialog;
    Activity activity;

    public CommonDialogwithTag(Activity activity, String titleOne, String titleTwo, boolean cancelFlag, boolean confrimFlag) {
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.cancelFlag = cancelFlag;
        this.confrimFlag = confrimFlag;
        this.activity = activity;
        // init must run after the fields are assigned because it reads the titles and both flags;
        // calling the public init again builds a new Dialog and replaces the field without
        // dismissing the old one.
        init();
    }

    public void init() {
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_check_other_itemlayout, null);
        // The title container is forced visible here, whatever the layout declares.
        view.findViewById(R.id.title).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.title_one)).setText(titleOne);
        ((TextView) view.findViewById(R.id.title_two)).setText(titleTwo);

        Button dialog_check_other_cancel = (Button) view.findViewById(R.id.dialog_check_other_cancel);
        Button dialog_check_other_ok = (Button) view.findViewById(R.id.dialog_check_other_ok);

        // GONE removes the button from layout entirely, so the visible button takes its space;
        // with both flags false the dialog has no button and closes only through dismiss or the
        // system.
        if(cancelFlag){
            dialog_check_other_cancel.setVisibility(View.VISIBLE);
        }else{
            dialog_check_other_cancel.setVisibility(View.GONE);
        }

        if(confrimFlag){
            dialog_check_other_ok.setVisibility(View.VISIBLE);
        }else{
            dialog_check_other_ok.setVisibility(View.GONE);
        }

        // Cancel and confirm do the same thing, closing the dialog.
        dialog_check_other_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_check_other_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //不显示标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature request above has to come before setContentView, as Android rejects
        // feature requests once content is added.
        dialog.setContentView(view);
        // Replaces the default dialog window background with a BitmapDrawable that has no bitmap,
        // so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager m = activity.getWindowManager() ;
        Display d = m . getDefaultDisplay();
        // The multiplier of 1 gives the full display width, e.g. a 1080-pixel-wide display yields
        // a 1080-pixel dialog.
        wlp.width = (int)(d.getWidth() * 1);
        window.setAttributes(wlp);
    }


    /**
     * 隐藏
     */
    public void dismiss() {
        dialog.dismiss();
    }


    /**
     * 呈现
     */
    public void show() {
        dialog.show();
    }
}
