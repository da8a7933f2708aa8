/*
 * Turns a broadcast carrying a search title into an EventBus event. When the intent's action
 * matches the search action and it has extras, the "title" extra is wrapped in an ObjectHolder
 * with the value 2 and posted on the default bus for any subscriber.
 */
package com.weldano.xo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.holder.ObjectHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收搜索广播
 */

public class SearchReceiver extends BroadcastReceiver {

    public static final int defaultType = 0;

    public SearchReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with another action, or with no extras bundle, are ignored. A bundle without
        // "title" still posts, with a null name.
        if ("android.content.cr.search.Action".equals(intent.getAction()) && intent.getExtras() != null) {
            String name = intent.getExtras().getString("title");
            //发送搜索标题
            EventBus.getDefault().post(new ObjectHolder(2, name));
        }
    }
}
