/*
 * Holds app-wide constants: the DEBUG switch that gates diagnostic toasts, plus the
 * shared-preferences file name and its key strings.
 */
package cc.fenlerix.ydt.common;

public class MyKeywords {
	// 测试模式，开启后方便测试代码
	public static final Boolean DEBUG = false;
	// 共享参数文件
	public static final String SP_NAME = "ydt";
	// 用户登录状态
	public static final String LOHIN_STATE = "login_state";

	// 已登到账号
	public static final String LOGIN_ACCOUNT = "login_account";
	// 用户id
	public static final String LOGIN_ID = "login_id";

	public static final String LOAIN_HASPWD = "login_hasword";
}
