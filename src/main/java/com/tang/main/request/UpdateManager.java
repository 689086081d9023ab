/*
 * Downloads an update package from a URL into the app's external downloads folder, reports
 * progress and outcome to an UpdateCallback, and on success launches the system package installer.
 * downloadApk must run first, because it stores the URL and derives the target file, which
 * installApk later rebuilds from the same URL and save path. The download listener drives the
 * flow: it turns byte counts into percentages, then installs before reporting success.
 */
package com.tang.main.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.tang.common.GlobalApplication;
import com.tang.common.downupload.DownLoadManager;
import com.tang.common.downupload.OnDownloadListener;
import com.tang.common.utils.ToastUtils;
import com.tang.res.R;
import com.tang.utils.utils.log.LogUtil;
import com.tang.utils.utils.phone.FileUtils;
import com.tang.utils.utils.thread.ThreadUtils;

import java.io.File;
import java.util.List;

public class UpdateManager {
    private String TAG = "UpdateManager";
    /***
     * 软件更新路径地址
     */
    String a_url;
    private Context mContext;
    /**
     * app 在手机中保存路径
     */
    private String mSavePath;
    /**
     * 记录下载进度条
     */
    private int progress;
    private DownLoadManager mDownLoadManager;
    private Uri apkUri;

    private File apkFile;


    public UpdateManager(Context context) {
        this.mContext = context;
    }


    /**
     * 初始化变量
     */
    private void initParam() {
        /***
         * App 保存路径
         */
        try {
            // The file name comes from the URL, so two downloads of the same URL land on the same
            // file; any exception here is swallowed and leaves mSavePath and apkFile as they were.
            mSavePath = GlobalApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            apkFile = new File(mSavePath, FileUtils.getNameFromUrl(a_url));
        } catch (Exception ignore) {
        }

    }

    /**
     * 下载更新App
     */
    public void downloadApk(String url, UpdateCallback callback) {
        this.a_url = url;

        initParam();
        // One manager is created lazily and reused across downloads, so cancelLoad acts on
        // whichever download it last started.
        if (mDownLoadManager == null) {
            mDownLoadManager = new DownLoadManager();
        }
        mDownLoadManager.download(this.a_url, apkFile.getPath(), new OnDownloadListener() {
            @Override
            public void onDownloadFailed(Exception e) {
                LogUtil.d(TAG, "下载失败");
                LogUtil.e(TAG, e);
                LogUtil.d(TAG, "线程id= " + Thread.currentThread().getName());
                callback.finish(false);
                // The toast is posted to the UI thread because the listener may run on a download
                // thread, while callback.finish is called on that thread as it is.
                ThreadUtils.runOnUiThread(() -> ToastUtils.showToast(mContext.getString(R.string.download_failed)));
            }

            @Override
            public void onDownloadSuccess() {
                LogUtil.d(TAG, "下载成功");
                LogUtil.d(TAG, "线程id= " + Thread.currentThread().getName());
                // The install runs before finish(true), so the callback fires after the installer
                // intent is sent or skipped.
                installApk();
                callback.finish(true);
            }

            @Override
            public void onDownloading(long progress, long total, boolean done) {
                // Float arithmetic gives a whole percent; for example, 512 of 2048 bytes gives 512
                // * 100 / 2048 = 25.
                UpdateManager.this.progress = (int) (progress * 100.0F / total);
                callback.setProgress(UpdateManager.this.progress);
            }
        });
    }

    public void cancelLoad() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cancelDownLoad();
        }
    }

    /***
     * 安装下载成功的App
     */
    private void installApk() {
        File file = new File(mSavePath, FileUtils.getNameFromUrl(this.a_url));
        // A missing file ends the install without any message, and the callback still reports
        // success afterwards.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A content URI under the package name plus .fileprovider, together with the read grant
        // flag, lets the installer read a file kept in app-private storage.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile),
                "application/vnd.android.package-archive");
        // 处理Android8.0以上未知应用安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                // This cast requires mContext to be an Activity on Android 8.0 and later; the
                // intent below is still started without waiting for the permission result.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
            }
        }
        PackageManager manager = mContext.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        // The intent is started only when some activity resolves it, which avoids an
        // ActivityNotFoundException.
        if (list.size() > 0) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The NEW_TASK flag lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * finish reports the final result, and setProgress receives a percentage from 0 to 100.
     */
    public interface UpdateCallback {
        void finish(boolean result);

        void setProgress(int progress);
    }
}
