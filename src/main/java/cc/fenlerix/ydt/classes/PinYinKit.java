/*
 * Converts text with the pinyin4j library in one static method that keeps no state between calls;
 * a fresh output format is built on each call.
 */
package cc.fenlerix.ydt.classes;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成它的第一个读音（小写、无声调），其他字符原样保留，例如“张3” 得 “zhang3”
 */
public class PinYinKit {

	/**
	 * Leading and trailing whitespace is trimmed first. Digits, Latin letters and inner spaces
	 * pass through because the library returns no readings for them. A null input throws
	 * NullPointerException at trim.
	 */
	public static String getPingYin(String inputString) throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder output = new StringBuilder();
		for (char c : inputString.trim().toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// A character with several readings always takes the first one the library lists, so
			// the result can differ from the reading meant in context.
			if (pinyin != null && pinyin.length > 0) {
				output.append(pinyin[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
