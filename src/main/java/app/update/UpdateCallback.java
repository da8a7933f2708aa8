/*
 * Handles the update-check response. On code 0 it stores the Update on the activity. It then shows
 * the update dialog when a matching APK already sits in the app files directory, or else starts or
 * resumes an Aria download of that file. The download task id is kept in Hawk under the package
 * key, so a later check resumes that task instead of creating another.
 */
package app.update;

import app.net.TypedCallback;
import app.util.FileMd5Util;

import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;

import com.arialyy.aria.core.Aria;
import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.Update;
import com.weldano.xo.dialog.UpdateDialog;

import java.io.File;

public class UpdateCallback extends TypedCallback<Header<Update>> {
    public final BaseActivity activity;

    public UpdateCallback(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<Header<Update>> response) {
        Header<Update> header = response.body;
        // A missing body or any non-zero code is ignored without feedback.
        if (header != null && header.code == 0) {
            activity.update = header.data;

            File file = new File(activity.getFilesDir().getPath()
                    + "/"
                    + "com.weldano.xo.apk");
            // A missing file or one whose MD5 differs from app_md5 falls through to the download
            // path.
            if (file.exists() && FileMd5Util.getFileMd5(file).equals(activity.update.getApp_md5())) {
                new UpdateDialog(activity.context, activity.update).show();
            } else {
                // id of the download task stored under the package key, -1 when none was started
                Long downloadId = Hawk.get("com.weldano.xo", -1L);
                // Example: the first check reads -1, creates a task, stores its id and returns;
                // the next check loads that stored id.
                if (downloadId == -1) {
                    Hawk.put("com.weldano.xo", Aria.download(activity.context)
                            .load(activity.update.getApp_url())
                            .setFilePath(file.getPath())
                            .setExtendField("com.weldano.xo")
                            .create());
                    return;
                }
                // A task that is already running is left alone; a stopped one is resumed with the
                // current app_url.
                if (!Aria.download(activity.context).load(downloadId).isRunning()) {
                    Aria.download(activity.context)
                            .load(downloadId)
                            .updateUrl(activity.update.getApp_url())
                            .resume(true);
                }
            }
        }
    }
}
