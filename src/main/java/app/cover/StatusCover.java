/*
 * Shows its cover view on player event -99033 and hides it on -99029 or -99028. Other player
 * events, errors and receiver events leave it unchanged. It inflates the status layout and keeps
 * the TextView found there in subtitleText.
 */
package app.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.event.OnTimedTextListener;
import com.kk.taurus.playerbase.receiver.BaseCover;

import com.weldano.xo.R;

/**
 * 状态显示控制组件
 */
public class StatusCover extends BaseCover implements OnTimedTextListener {
    public TextView subtitleText;

    public StatusCover(Context context) {
        super(context);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Until one of these codes arrives, the view keeps the visibility given by the layout.
        switch (eventCode) {
            case -99033:
                coverView.setVisibility(View.VISIBLE);
                break;

            case -99029:
            case -99028:
                coverView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onCoverAttached() {

    }

    @Override
    public View onCreateCoverView(Context context) {
        View controller = View.inflate(context, R.layout.dk_cover_status_cover, null);
        subtitleText = controller.findViewById(R.id.tv_check_wifi_status);
        return controller;
    }
}
