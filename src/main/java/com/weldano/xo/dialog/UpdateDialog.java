/*
 * Shows an app update prompt, then downloads, verifies and installs the update package. onCreate
 * fills the views and shows the update text, and onClick routes the cancel, update and background
 * buttons. downloadApk first tries to reuse a cached package whose MD5 matches the expected one.
 * Otherwise it starts a tagged OkGo download whose callbacks drive the shared downloading flag and
 * swap the divider for the progress bar while a transfer runs. A downloaded file is installed only
 * when its MD5 matches, and the dialog is dismissed afterwards.
 */
package com.weldano.xo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.device.DeviceInfo;
import app.util.FileMd5Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import app.text.TextHelper;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldano.xo.R;
import com.weldano.xo.bean.Update;
import com.weldano.xo.view.NumberProgressBar;
import com.weldano.xo.view.ScaleConstraintLayout;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class UpdateDialog extends Dialog {

    public TextView contentText;

    public NumberProgressBar progressBar;

    public ScaleConstraintLayout updateButton;

    public View divider;

    public Context context;
    public Update appUpdate;
    /**
     * onStart and downloadProgress set this flag, and onError, onSuccess and onFinish clear it;
     * onClick reads it so that a second download is not started while one is running.
     */
    public boolean downloading = false;

    public UpdateDialog(Context context, Update appUpdate) {
        super(context, R.style.UpdateDialogStyle);
        this.context = context;
        this.appUpdate = appUpdate;
    }

    @OnClick({R.id.cancel, R.id.update_button, R.id.background_download})
    public void onClick(View view) {
        switch (view.getId()) {
            // Resets the progress display and cancels requests carrying the package-name tag
            // before the dialog closes.
            case R.id.cancel:
                divider.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                OkGo.getInstance().cancelTag("com.weldano.xo");
                dismiss();
                break;
            // Ignored while a download runs; otherwise the button stays unclickable until show or
            // onError makes it clickable again.
            case R.id.update_button:
                if (downloading) {
                    return;
                }
                downloadApk();
                updateButton.setClickable(false);
                break;
            // Starts a download only when none is running, then closes the dialog in either case.
            case R.id.background_download:
                if (!downloading) {
                    downloadApk();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        ButterKnife.bind(this);
        // These fields are assigned through findViewById whatever the binding above does, so the
        // rest of the class can rely on them.
        contentText = findViewById(R.id.update_content);
        progressBar = findViewById(R.id.progress_bar);
        updateButton = findViewById(R.id.update_button);
        divider = findViewById(R.id.line1);
        // appUpdate is read directly here, so the dialog must be built with a non-null update.
        contentText.setText(appUpdate.getApp_content());
        updateButton.requestFocus();
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views exist before the lines below
        // touch them. Each later show restores the idle state: a clickable button and a hidden,
        // empty progress bar.
        super.show();
        updateButton.setClickable(true);
        divider.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    public final void downloadApk() {
        // The package path is the cache directory, a slash and the fixed file name, so every
        // attempt reads and writes the same file.
        String basePath = getContext().getCacheDir().getPath();
        String fileName = "com.weldano.xo.apk";
        String filePath = TextHelper.concatThree(basePath, "/", fileName);
        File apkFile = new File(filePath);
        // A cached file with a matching MD5 is installed with no download at all. A file that does
        // not match is deleted so that the download writes a fresh copy.
        if (apkFile.exists()) {
            String md5 = FileMd5Util.getFileMd5(apkFile);
            if (md5.equals(appUpdate.getApp_md5())) {
                DeviceInfo.installApk(context, apkFile.getPath());
                dismiss();
                return;
            }
            apkFile.delete();
        }

        // Cancels any earlier request with the same tag, so only one transfer writes to the file
        // at a time.
        OkGo.getInstance().cancelTag("com.weldano.xo");
        String url = appUpdate.getApp_url();
        // FileCallback saves the response body under basePath and fileName, then hands that file
        // to onSuccess.
        new GetRequest<File>(url).tag("com.weldano.xo").execute(new FileCallback(basePath, fileName) {
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // Makes the button clickable again and hides the progress bar so the user can
                // retry.
                downloading = false;
                updateButton.setClickable(true);
                divider.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                if (response != null) {
                    Log.d("UpdateDialog", TextHelper.newBuilder("[Remy_Debug] onError: ").append(response.exception).toString());
                    Throwable e = response.exception;
                    // Shows the exception message, or a generic text when the response carries no
                    // exception.
                    String msg = e != null ? e.getMessage() : "Download failed";
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Response empty.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                downloading = false;
                File file = response.body;
                if (file != null) {
                    Log.d("UpdateDialog", TextHelper.newBuilder("[Remy_Debug] onSuccess: ").append(file.getName()).toString());
                    String md5 = FileMd5Util.getFileMd5(file);
                    // TextUtils.equals also accepts a null hash. A mismatching file is deleted so
                    // the next attempt downloads again.
                    if (TextUtils.equals(md5, appUpdate.getApp_md5())) {
                        divider.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        DeviceInfo.installApk(context, file.getPath());
                    } else {
                        file.delete();
                        Toast.makeText(context, "com.weldano.xo.apk MD5 incorrect", Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses whether the MD5 matched or not, but only when a file was returned.
                    dismiss();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                if (progress != null) {
                    downloading = true;
                    // fraction runs from 0 to 1, and the cast truncates, so 0.427 becomes 42.
                    int percent = (int)(progress.fraction * 100);
                    divider.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(percent);
                    Log.d("UpdateDialog", "[Remy_Debug] downloadProgress: " + progress.fileName + ", progress: " + progress.fraction * 100 + "%");
                } else {
                    Toast.makeText(context, "Progress empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Clears the flag as the last step of every request.
                downloading = false;
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                Log.d("UpdateDialog", "[Remy_Debug] onStart: " + fileName);
                downloading = true;
                divider.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // A maximum of 100 matches the whole-number percent computed in downloadProgress.
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancel queued and running calls tagged with this dialog's context
        OkHttpClient client = OkGo.getInstance().getClient();
        Context context = this.context;
        // Checks both the waiting and the executing calls of the shared OkHttp dispatcher, because
        // a call is in only one of these lists. A call is cancelled only when its request tag
        // equals this dialog's context.
        if (client != null && context != null) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (context.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (context.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
        // The window closes only after the matching calls have been cancelled.
        super.dismiss();
    }
}
