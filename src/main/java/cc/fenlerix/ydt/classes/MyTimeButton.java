/*
 * A button whose methods the host calls itself. onCreate remembers the idle text, and onClick
 * disables the button and counts down sixty seconds, showing the seconds left on each tick.
 * onDestroy cancels the timer. onCreate must run before onClick, or the button gets null text back
 * when the countdown ends.
 */
package cc.fenlerix.ydt.classes;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cc.fenlerix.ydt.R;

/**
 * 获取验证码按钮：点击后倒计时 60 秒，倒计时中不可再点
 */
public class MyTimeButton extends Button {
	private static final long LENGTH = 60 * 1000;
	private CharSequence textBefore;
	private CountDownTimer timer;

	public MyTimeButton(Context context) {
		super(context);
	}

	public MyTimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		textBefore = getText();
	}

	public void onClick(View v) {
		setEnabled(false);
		timer = new CountDownTimer(LENGTH, 1000) {
			@Override
			public void onTick(long left) {
				// Integer division truncates, so 59,400 ms left shows 59.
				setText(getContext().getString(R.string.time_button_wait, left / 1000));
			}

			@Override
			public void onFinish() {
				setEnabled(true);
				setText(textBefore);
			}
		}.start();
	}

	public void onDestroy() {
		if (timer != null) {
			// Cancelling stops ticks from touching the button after its host is gone; before any
			// click the timer is null.
			timer.cancel();
		}
	}
}
