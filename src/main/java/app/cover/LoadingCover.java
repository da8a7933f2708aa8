/*
 * Shows or hides a network-speed overlay in response to player events, and keeps its text updated
 * while attached. Attaching builds a NetworkSpeedMonitor around the shared handler and starts a
 * Timer that runs a sample task. Messages with what 101010 carry a String that is written into
 * speedText. Player and error events switch the whole cover view between VISIBLE and GONE, and
 * detaching cancels the timer.
 */
package app.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.util.NetworkSpeedMonitor;
import app.util.TrafficSample;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

import com.weldano.xo.R;

import java.util.Timer;

public class LoadingCover extends BaseCover {
    public Context context;
    //用于显示网速的View
    public TextView speedText;

    public NetworkSpeedMonitor speedMonitor;
    public Timer speedTimer;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the cover, and setText runs there; messages with any other what are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101010) {
                String speed = (String) msg.obj;
                speedText.setText(speed);
            }
        }
    };

    public LoadingCover(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes not listed here leave the current visibility unchanged.
        switch (eventCode) {
            // player events that hide the speed text
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setSpeedVisible(false);
                break;

            // player events that show the speed text
            case -99050:
            case -99013:
            case -99010:
            case -99001:
                setSpeedVisible(true);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error code hides the overlay, whatever its value.
        setSpeedVisible(false);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public int getCoverLevel() {
        return 1;
    }

    @Override
    public void onCoverAttached() {
        PlayerStateGetter stateGetter = this.getPlayerStateGetter();
        // A new monitor and a new Timer are made on each attach, so re-attaching starts sampling
        // afresh.
        speedMonitor = new NetworkSpeedMonitor(context, new TrafficSample(), handler);
        // Timer.schedule below takes sampleIntervalMs as the first delay and updateIntervalMs as
        // the period, so the task first runs at 1000 ms and then at 2800, 4600 ms and so on.
        speedMonitor.sampleIntervalMs = 1000L;
        speedMonitor.updateIntervalMs = 1800L;
        (speedTimer = new Timer()).schedule(speedMonitor.speedTask = new NetworkSpeedMonitor.SpeedSampleTask(speedMonitor.context, speedMonitor.stats, speedMonitor.handler, -101011010), speedMonitor.sampleIntervalMs, speedMonitor.updateIntervalMs);

        //首次载入时状态判断
        if (stateGetter != null) {
            // Sets the initial visibility at attach time, before any player event has been
            // received; in states -2, -1, 0, 1 and 5 the view keeps its inflated visibility.
            int playerState = stateGetter.getState();
            // only outside the states -2, -1, 0, 1 and 5
            boolean isInPlaybackState = playerState != -2
                    && playerState != -1
                    && playerState != 0
                    && playerState != 1
                    && playerState != 5;
            if (isInPlaybackState) {
                // Buffering shows the overlay; not buffering sets it to GONE.
                setSpeedVisible(stateGetter.isBuffering());
            }
        }
    }

    /** The sampling timer started on attach ends on detach. */
    @Override
    public void onCoverDetached() {
        // Needs a prior onCoverAttached, which is the only place speedTimer is assigned;
        // cancelling stops any further runs of the sample task.
        speedTimer.cancel();
    }

    @Override
    public View onCreateCoverView(Context context) {
        View controller = View.inflate(context, R.layout.live_cover_2, null);
        speedText = (TextView) controller.findViewById(R.id.text_network_speed);
        return controller;
    }

    public final void setSpeedVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Hides or shows the whole cover view, not only the speed text.
        coverView.setVisibility(visibility);
    }
}
