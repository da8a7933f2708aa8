/*
 * Wraps a playerbase RelationAssist and handles its assist events. Code -111 resets the video
 * view. Code -200 carries a PlayerOption.Option under the "option" key, and its type picks a
 * decoder switch, playback speed, aspect ratio or track. A successful decoder switch releases the
 * render, stores the new plan id in PlayerConfig and in Hawk under "play_type", and replays from
 * the current position. The three listener lists only collect listeners without duplicates;
 * nothing in this class calls them.
 */
package app.player;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.hawk.Hawk;

import com.weldano.xo.bean.PlayerOption;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.ImTrackInfo;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerManager {

    public List<OnPlayerEventListener> playerEventListeners;
    public List<OnErrorEventListener> errorEventListeners;
    public List<OnReceiverEventListener> receiverEventListeners;

    public RelationAssist player;

    public Context context;

    public static VideoPlayerManager instance = null;

    public VideoPlayerManager(Context con) {
        context = con;
        player = new RelationAssist(context);

        //1.设置事件监听器
        player.eventAssistHandler = playerEventListener;

        playerEventListeners = new ArrayList<OnPlayerEventListener>();
        errorEventListeners = new ArrayList<OnErrorEventListener>();
        receiverEventListeners = new ArrayList<OnReceiverEventListener>();
    }

    public OnAssistPlayEventHandler playerEventListener = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -111:
                    player.videoView.reset();
                    break;
                case -200:
                    // Any non-null value under "option" is cast to PlayerOption.Option, so senders
                    // must put that type there or the cast throws.
                    Serializable option = bundle.getSerializable("option");
                    if (option != null) {
                        PlayerOption.Option opt = (PlayerOption.Option) option;
                        String type = opt.getType();
                        // A switch on a String calls hashCode, so an option whose type is null
                        // throws here; unknown types fall through and do nothing.
                        switch (type) {
                            case "decode":
                                if (opt.getValue() instanceof Integer) {
                                    int playerType = (Integer) opt.getValue();
                                    // The switch result gates every later step; on failure the
                                    // render, saved preference and playback are left as they were.
                                    boolean isSwitchDecoderSuccess = player.videoView.switchDecoder(playerType);
                                    if (isSwitchDecoderSuccess) {
                                        player.releaseRender();
                                    }
                                    if (isSwitchDecoderSuccess) {
                                        // The plan id is written both to the in-memory default for
                                        // new players and to Hawk storage so that it survives
                                        // restarts; playback then resumes at the position read
                                        // just before the replay.
                                        PlayerConfig.defaultPlanId = playerType;
                                        Hawk.put("play_type", playerType);
                                        player.rePlay(player.videoView.getCurrentPosition());
                                    }
                                }
                                break;
                            case "speed":
                                //设置倍速
                                if (opt.getValue() instanceof Integer) {
                                    int speedValue = (Integer) opt.getValue();
                                    // Index to speed: 0 gives 0.5x, 1 gives 1x, 2 gives 1.5x and 3
                                    // gives 2x; any other value leaves the speed unchanged.
                                    switch (speedValue) {
                                        case 0:
                                            player.videoView.setSpeed(0.5f);
                                            break;
                                        case 1:
                                            player.videoView.setSpeed(1.0f);
                                            break;
                                        case 2:
                                            player.videoView.setSpeed(1.5f);
                                            break;
                                        case 3:
                                            player.videoView.setSpeed(2.0f);
                                            break;
                                    }
                                }
                                break;
                            case "resolution":
                                if (opt.getValue() instanceof Integer){
                                    int value = (Integer) opt.getValue();
                                    // Index to aspect ratio: 0 is 16:9, 1 is 4:3, 2 is fill, 3 is
                                    // match, 4 is fit and 5 is original size; other values are
                                    // ignored.
                                    switch (value) {
                                        case 0:
                                            player.setAspectRatio(AspectRatio.AspectRatio_16_9);
                                            break;
                                        case 1:
                                            player.setAspectRatio(AspectRatio.AspectRatio_4_3);
                                            break;
                                        case 2:
                                            player.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
                                            break;
                                        case 3:
                                            player.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
                                            break;
                                        case 4:
                                            player.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
                                            break;
                                        case 5:
                                            player.setAspectRatio(AspectRatio.AspectRatio_ORIGIN);
                                            break;
                                    }
                                }
                                break;
                            case "track":
                                //切换轨道
                                if (opt.getValue() instanceof ImTrackInfo) {
                                    ImTrackInfo trackInfo = (ImTrackInfo) opt.getValue();
                                    if (trackInfo == null) {
                                        return;
                                    }
                                    int trackType = trackInfo.getTrackType();
                                    // Only track types 2 and 3 are passed to setTrack; any other
                                    // type is ignored.
                                    switch (trackType) {
                                        case 2:
                                        case 3:
                                            int trackId = trackInfo.getTrackId();
                                            player.videoView.setTrack(trackId);
                                            break;
                                    }

                                }
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * contains compares with equals, so adding the same listener twice keeps one entry; the lists
     * are plain ArrayLists with no locking.
     */
    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        if (playerEventListeners.contains(listener)) return;
        playerEventListeners.add(listener);
    }

    public void addOnErrorEventListener(OnErrorEventListener listener) {
        if (errorEventListeners.contains(listener)) return;
        errorEventListeners.add(listener);
    }

    public void addOnReceiverEventListener(OnReceiverEventListener listener) {
        if (receiverEventListeners.contains(listener)) return;
        receiverEventListeners.add(listener);
    }


}
