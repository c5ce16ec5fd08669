/*
 * Stateless regex checks; each returns false for null instead of throwing, and Pattern.matches
 * requires the whole string to match.
 */
package cc.fenlerix.ydt.common;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class Matching {

	// 手机号：1 开头的 11 位数字
	public static boolean isPhone(String s) {
		return s != null && Pattern.matches("^1\\d{10}$", s);
	}

	// 密码：6 到 16 位字母或数字
	public static boolean isPassword(String s) {
		return s != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", s);
	}

	public static boolean isEmail(String s) {
		return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
	}

	// 纯数字
	public static boolean isChunNum(String s) {
		return s != null && Pattern.matches("^\\d+$", s);
	}
}
