/*
 * Samples received network traffic on a timer and reports the rate to a Handler as text.
 * SpeedSampleTask compares the current received total with the previous one in the shared
 * TrafficSample, overwrites that sample, and sends the result string in a Message.
 */
package app.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class NetworkSpeedMonitor {
    public SpeedSampleTask speedTask;
    public long sampleIntervalMs = 1000;
    public long updateIntervalMs = 1000;
    public Context     context;
    public TrafficSample stats;
    public Handler     handler;

    public NetworkSpeedMonitor(Context context, TrafficSample stats, Handler handler) {
        this.context = context;
        this.stats = stats;
        this.handler = handler;
    }


    public static class SpeedSampleTask extends TimerTask {
        public Context context;
        public Handler handler;
        public TrafficSample stats;
        public int messageType;

        public SpeedSampleTask(Context context, TrafficSample stats, Handler handler, int messageType) {
            this.context = context;
            this.handler = handler;
            this.stats = stats;
            this.messageType = messageType;
        }

        @Override
        public void run() {
            if (stats != null && handler != null) {
                Message msg = handler.obtainMessage();
                // 特殊值使用默认的消息类型
                if (messageType != -101011010) {
                    msg.what = messageType;
                } else {
                    msg.what = 101010;
                }
                int uid = context.getApplicationInfo().uid;
                long rxKb;
                // When per-uid counts are unsupported the reading is 0. Otherwise the device-wide
                // total of received bytes, in KB, is used.
                if (TrafficStats.getUidRxBytes(uid) == -1L) {
                    rxKb = 0L;
                } else {
                    rxKb = TrafficStats.getTotalRxBytes() / 1024L;
                }
                long now = System.currentTimeMillis();
                // 距上次采样的平均速度（kb/s）
                long speed = (rxKb - stats.rxBytes) * 1000L / (now - stats.timestampMillis);
                stats.timestampMillis = now;
                stats.rxBytes = rxKb;
                msg.obj = String.valueOf(speed) + " kb/s";
                handler.sendMessage(msg);  // 发送到handler
            }
        }
    }
}
