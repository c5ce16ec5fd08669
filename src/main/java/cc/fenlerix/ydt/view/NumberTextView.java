/*
 * A TextView with extra setters that reformat and style text before it is displayed. An 11-digit
 * run of digits is split into groups of 3, 4 and 4 with spaces. One setter colours the last
 * characters of the text, and another enlarges and colours the first number it finds.
 */
package cc.fenlerix.ydt.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberTextView extends TextView {
	public static String number;

	public NumberTextView(Context context) {
		super(context);
	}

	public NumberTextView textView = null;

	public NumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Null input is ignored, so the text on screen stays unchanged. For example, "13812345678" is
	 * shown as "138 1234 5678", while text of any other length, or text containing a non-digit, is
	 * shown as it is.
	 */
	public void setMyText(CharSequence s) {
		// 判断电话号码
		if (s != null) {
			// "[0-9]*" would also match an empty string; the length check of 11 excludes that
			// case.
			Pattern pattern = Pattern.compile("[0-9]*");
			if (s.toString().length() == 11 && pattern.matcher(s).matches()) {
				String str = s.toString();
				s = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, 11);
			}
			super.setText(s);
		}
	}

	// 电话号码样式，重载Textview
	public void setText(CharSequence s, int length, int color) {
		// s must not be null. length counts characters after the spaces are inserted, so the
		// colour span covers the last length characters of the formatted text. It must be between
		// 0 and the formatted length, or setSpan gets an invalid start index.
		Pattern pattern = Pattern.compile("[0-9]*");
		if (s.toString().length() == 11 && pattern.matcher(s).matches()) {
			String str = s.toString();
			s = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, 11);
		}
		// With "13812345678" and length 4, the text becomes "138 1234 5678" and the span covers
		// indices 9 to 13, which is "5678".
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		style.setSpan(new ForegroundColorSpan(color), s.length() - length, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		super.setText(style);
	}

	/**
	 * 设置数字的样式，传入要显示的文字，显示的颜色和放大倍数
	 * 
	 * @param s
	 *            原来要显示的文字
	 * @param color
	 *            显示颜色
	 * @param xSize
	 *            数字的放大倍数，不大于0时不放大
	 */
	// 显示数字样式，重载Textview
	public void setXSizeText(CharSequence s, int color, float xSize) {

		// Matches an integer or a decimal such as "12.5". Only the first match is styled.
		Pattern p = Pattern.compile("\\d+(\\.\\d+)?");
		Matcher m = p.matcher(s);
		SpannableStringBuilder style = new SpannableStringBuilder(s);

		// If the text contains no number, it is shown without spans.
		if (m.find()) {
			if (xSize > 0) {
				// For "共12.5元" with xSize 1.5, indexOf gives 1 and the span runs from 1 to 5, so
				// "12.5" is drawn 1.5 times larger. When xSize is 0 or less, only the colour is
				// applied.
				style.setSpan(new RelativeSizeSpan(xSize), s.toString().indexOf(m.group()), s
						.toString().indexOf(m.group()) + m.group().length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			style.setSpan(new ForegroundColorSpan(color), s.toString().indexOf(m.group()), s.toString()
					.indexOf(m.group()) + m.group().length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		super.setText(style);
	}

}
