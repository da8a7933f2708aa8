/*
 * Base class for the app's screens. onCreate inflates the layout the subclass names, registers the
 * activity for Aria downloads and binds views with ButterKnife. The search key opens
 * VoiceSearchActivity. checkUpdate posts signed device params to the update URL. A forced update
 * goes to checkUpdateF, which installs a cached APK whose MD5 matches the server's, or else
 * downloads a new one.
 */
package com.weldano.xo.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.device.DeviceInfo;
import app.net.TypedCallback;
import app.update.DownloadCallback;
import app.util.FileMd5Util;
import app.util.ServerConfig;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import butterknife.ButterKnife;

import com.arialyy.aria.core.Aria;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.Update;
import com.weldano.xo.dialog.UpdateDialog;
import com.weldano.xo.ui.VoiceSearchActivity;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public Context context;
    public UpdateDialog updateDialog;
    
    public Update update;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in the inflated
        // hierarchy.
        setContentView(getLayoutId());
        this.context = this;
        Aria.download(this).register();
        ButterKnife.bind(this);
       
    }

    @Override
    public boolean onSearchRequested() {
        Intent intent = new Intent(BaseActivity.this, VoiceSearchActivity.class);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        return true;
    }

    /**
     * The auto flag only decides whether a toast shows the server's msg when code is non-zero or
     * data is null. A null body is ignored silently.
     */
    public void checkUpdate(boolean auto) {
        String url = ServerConfig.getUpdateUrl();

        PostRequest<Header<Update>> postRequest = new PostRequest<>(url);
        postRequest.tag(context);
        postRequest.params(DeviceInfo.buildSignedParams());

        postRequest.execute(new TypedCallback<Header<Update>>() {
            @Override
            public void onSuccess(Response<Header<Update>> response) {
                if (response.body != null) {
                    Header<Update> header = response.body;
                    Update data = header.data;
                    if (header.code == 0 && data != null) {
                        // A positive app_force_update takes the forced path. Otherwise the dialog
                        // is created once per activity with the first data it receives, and later
                        // checks show that same dialog again.
                        if (data.getApp_force_update() > 0) {
                            checkUpdateF(data);
                        } else {
                            if (updateDialog == null) {
                                updateDialog = new UpdateDialog(context, data);
                            }
                            updateDialog.show();
                        }
                    } else if (auto) {
                        Toast.makeText(context, header.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * The APK lives at a fixed name in the cache dir, so a matching MD5 installs it with no
     * download. Before a new download starts, any earlier request with the same tag is cancelled,
     * which keeps only one update download running.
     */
    private void checkUpdateF(Update data) {
        String dir = context.getCacheDir().getPath();
        String fileName = "com.weldano.xo.apk";
        String filePath = dir + "/" + fileName;
        File file = new File(filePath);
        if (file.exists() && TextUtils.equals(FileMd5Util.getFileMd5(file), data.getApp_md5())) {
            DeviceInfo.installApk(context, file.getPath());
        } else {
            OkGo.getInstance().cancelTag("com.weldano.xo");
            String url = data.getApp_url();
            GetRequest<File> getRequest = new GetRequest<>(url);
            getRequest.tag("com.weldano.xo");
            getRequest.execute(new DownloadCallback(this, dir, fileName, data));
        }
    }
}
