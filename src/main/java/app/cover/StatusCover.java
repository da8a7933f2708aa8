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
    public void a(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99033:
                f_2.setVisibility(View.VISIBLE);
                break;

            case -99029:
            case -99028:
                f_2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void b(int eventCode, Bundle bundle) {

    }

    @Override
    public void c(int eventCode, Bundle bundle) {

    }

    @Override
    public void o() {

    }

    @Override
    public View q(Context context) {
        View controller = View.inflate(context, R.layout.dk_cover_status_cover, null);
        subtitleText = controller.findViewById(R.id.tv_check_wifi_status);
        return controller;
    }
}
