/*
 * Runs in three steps. checkUpdate asks the server and, if a newer version exists,
 * showNoticeDialog offers it; accepting opens showDownloadDialog, which starts DownloadApkThread.
 * The thread shares progress, cancelUpdate and mSavePath with the UI through plain fields and
 * posts DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_FAIL messages. mHandler turns these into progress
 * text, installApk, or a failure toast. The no-argument Handler binds to the Looper of the thread
 * that constructs the manager, so construct it on the main thread with a context that can show
 * dialogs.
 */
package cc.fenlerix.ydt.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.common.YdtUrl;

import cz.msebera.android.httpclient.Header;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新：服务器上的最新版本号比本应用的大时提示更新，下载安装包并显示进度，下载完打开安装
 */
public class UpdateManager {
    /**
     * Message codes sent from the download thread to mHandler; each maps to one case there.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;
    /**
     * installApk rebuilds the same path from mSavePath and this name, so both the writer and the
     * installer must use this constant.
     */
    private static final String APK_NAME = "app-release.apk";

    private Context mContext;
    private String mSavePath;
    /**
     * Percent from 0 to 100, written by the download thread before each DOWNLOAD message and read
     * by mHandler when it handles that message.
     */
    private int progress;
    /**
     * Set true only by the Cancel button; the download loop checks it before each read and before
     * sending DOWNLOAD_FINISH.
     */
    private boolean cancelUpdate = false;
    /**
     * These three are created in showDownloadDialog before the thread starts, so they are set by
     * the time mHandler handles the first message.
     */
    private ProgressBar mProgress;
    private TextView mProgressText;
    private Dialog mDownloadDialog;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    mProgressText.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // Dismisses the progress dialog before handing the file to the installer.
                    mDownloadDialog.dismiss();
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    // Failure only closes the dialog and shows a toast; any partly written file
                    // stays in place.
                    mDownloadDialog.dismiss();
                    Toast.makeText(mContext, mContext.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 问服务器最新版本：data.versionCode 比本应用的 versionCode 大才提示更新
     */
    public void checkUpdate() {
        // Cancelable loading dialog; each of the three overrides below cancels it first, whatever
        // the outcome.
        final Dialog loading = Loading.createLoadingDialog(mContext, true, mContext.getString(R.string.update_checking));
        loading.show();
        MyHttpClient client = new MyHttpClient(mContext);
        client.get(YdtUrl.CHECK_UPDATE, new MyJsonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loading.cancel();
                try {
                    // Only a result of "success" leads to a version check; any other result shows
                    // the first entry of the messages array as a toast.
                    if ("success".equals(response.getString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        // Compares the integer versionCode, not versionName. Server 12 against
                        // installed 11 prompts; 11 against 11 reports no update. A missing or
                        // non-numeric versionCode throws JSONException and lands in the catch.
                        if (data.getInt("versionCode") > getVersionCode()) {
                            // optString means a missing description gives an empty dialog message
                            // instead of an exception.
                            showNoticeDialog(data.getString("versionName"), data.optString("description"));
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.update_no), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Throws JSONException, caught below, if messages is missing, not an
                        // array, or empty.
                        Toast.makeText(mContext, response.getJSONArray("messages").get(0).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Debug builds append the exception text to the toast; other builds show the
                    // generic failure text alone.
                    if (MyKeywords.DEBUG) {
                        Toast.makeText(mContext, mContext.getString(R.string.update_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loading.cancel();
                // super runs after the dialog is cancelled, so the base handler's own failure
                // handling still applies.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loading.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Falls back to 0 if the package is not found, which makes any server versionCode above 0
     * count as newer.
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The Later button has a null listener and only dismisses; Update now closes this dialog and
     * moves on to the download step.
     */
    private void showNoticeDialog(String versionName, String description) {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.update_found) + " v" + versionName)
                .setMessage(description)
                .setPositiveButton(mContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.update_later), null)
                .show();
    }

    private void showDownloadDialog() {
        // The progress views are looked up here, before the thread starts, so mHandler finds them
        // set.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
        // setCancelable(false) blocks Back and outside taps, so the Cancel button is the only way
        // out, and it is what sets cancelUpdate.
        mDownloadDialog = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.update_downloading))
                .setView(v)
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelUpdate = true;
                    }
                })
                .setCancelable(false)
                .show();
        // Started after show(), so the dialog and its views exist before any message arrives.
        new DownloadApkThread().start();
    }

    /** 在后台下载安装包到 yadato 文件夹 */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            // Declared outside try so that finally can close whatever was opened, even after an
            // exception partway through.
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // mSavePath is set on this thread and read later by installApk, after
                // DOWNLOAD_FINISH has been posted.
                mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yadato/";
                conn = (HttpURLConnection) new URL(YdtUrl.DOWN_APK).openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length; progress then stays
                // 0 for the whole download.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File dir = new File(mSavePath);
                // If the folder cannot be created, the FileOutputStream below throws and the catch
                // reports DOWNLOAD_FAIL.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Replaces any earlier file of the same name.
                fos = new FileOutputStream(new File(mSavePath, APK_NAME));
                int count = 0;
                byte[] buf = new byte[1024];
                int numread;
                // Stops at end of stream or once cancelUpdate is seen set; on cancel the loop
                // exits with the file only partly written.
                while (!cancelUpdate && (numread = is.read(buf)) > 0) {
                    count += numread;
                    // The float cast avoids integer division rounding to 0. Example: 524288 of
                    // 2097152 bytes gives 25. One DOWNLOAD message is posted per read.
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    fos.write(buf, 0, numread);
                }
                // Closed here so the file is complete before FINISH is sent; finally closes them
                // again, which closeQuietly tolerates.
                fos.close();
                is.close();
                // A cancelled download posts nothing, so mHandler neither installs nor toasts; the
                // Cancel click has already dismissed the dialog.
                if (!cancelUpdate) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            } catch (Exception e) {
                // Any exception maps to DOWNLOAD_FAIL, including a bad URL, an HTTP error status
                // from getInputStream, or a storage error.
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Swallows IOException so cleanup in finally cannot replace the outcome already posted to
     * mHandler.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 打开下载好的安装包 */
    private void installApk() {
        File apkfile = new File(mSavePath, APK_NAME);
        // Returns without any message if the file is absent.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the package-archive MIME type hands the file to the system installer.
        i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        // NEW_TASK lets this start even when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
}
