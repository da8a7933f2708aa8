/*
 * Relays finished download tasks to CRActivity. Once setListener has stored the activity, each
 * completed task whose extend field equals the app's package name opens an UpdateDialog built from
 * that activity's context and update fields.
 */
package com.weldano.xo.ui;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.weldano.xo.dialog.UpdateDialog;

public final class CRActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private com.weldano.xo.ui.CRActivity activity;

  @Override
  public void setListener(Object object) {
    // The cast throws ClassCastException for any object other than a CRActivity. onTaskComplete
    // relies on this field having been set first.
    activity = (com.weldano.xo.ui.CRActivity) object;
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    //更新文件下载完成后弹出更新窗口
    if (task.getExtendField().equals("com.weldano.xo")) {
      new UpdateDialog(activity.context, activity.update).show();
    }
  }
}
