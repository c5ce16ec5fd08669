/*
 * readLocalJson reads an assets file in 4096-byte chunks and decodes the bytes as UTF-8 only after
 * the whole file is read, so multi-byte characters split across chunks stay intact.
 */
package cc.fenlerix.ydt.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 工具方法
 */
public class MyUtils {

	/**
	 * 读取 assets 中的本地 json 文件（如省市列表 jsons.txt），读不到时返回空字符串
	 */
	public static String readLocalJson(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
