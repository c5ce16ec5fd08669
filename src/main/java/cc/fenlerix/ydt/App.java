/*
 * Sets up the application: it passes itself to YadotoContext.init in every process, but starts
 * RongIM and RongCloudEvent only in the process whose name equals the package name.
 */
package cc.fenlerix.ydt;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化全局 Context 和融云聊天
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		YadotoContext.init(this);
		// 只在主进程中初始化聊天
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
			RongCloudEvent.init(this);
		}
	}

	/**
	 * 当前进程的名字
	 */
	public static String getCurProcessName(Context context) {
		// Finds the name by matching this process id against the running process list.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		// Null when no entry matches; packageName.equals(null) is then false, so onCreate starts
		// no chat.
		return null;
	}
}
