/*
 * Receives a downloaded APK through OkGo's FileCallback and installs it only if its MD5 matches
 * the one carried by the Update. On a mismatch it deletes the file and shows a toast. Start,
 * success, error and progress are logged under the tag BaseActivity.
 */
package app.update;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.device.DeviceInfo;
import app.util.FileMd5Util;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.bean.Update;

import java.io.File;

public class DownloadCallback extends FileCallback {
    public final BaseActivity activity;
    public final Update update;

    public DownloadCallback(BaseActivity activity, String url, String fileName, Update update) {
        super(url, fileName);
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
        Log.d("BaseActivity", "[Nova_Debug] onStart: com.weldano.xo.apk");
    }

    @Override
    public void onSuccess(Response<File> response) {
        File file = response.body;
        // A null body skips both install and cleanup without any message.
        if (file != null) {
            Log.d("BaseActivity", "[Nova_Debug] onSuccess: " + file.getName());

            // TextUtils.equals treats two nulls as equal, so a null hash matches a null expected
            // MD5; any mismatch deletes the file so a bad download is not kept.
            if (TextUtils.equals(FileMd5Util.getFileMd5(file), update.getApp_md5())) {
                DeviceInfo.installApk(activity, file.getPath());

            } else {
                file.delete();
                Toast.makeText(activity, "com.weldano.xo.apk MD5 incorrect", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        // A null response produces a toast; otherwise only the exception is logged.
        if (response != null) {
            Log.d("BaseActivity", "[Nova_Debug] onError: " + response.exception);
        } else {
            Toast.makeText(activity, "Response empty.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        if (progress != null) {
            // fraction runs from 0 to 1, so a fraction of 0.375 logs 37.5%.
            Log.d("BaseActivity", "[Nova_Debug] downloadProgress: " + progress.fileName + ", progress: " + (progress.fraction * 100) + "%");
        }
    }
}
