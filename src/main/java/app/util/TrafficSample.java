package app.util;

/**
 * 网络速度微观监控 web网速 单位/kb/s
 */
public class TrafficSample  {

    /**
     * Received total in KB at the last sample; it starts at 0, so the first sample's speed is
     * large.
     */
    public long     rxBytes = 0;
    public long timestampMillis = 0;
}
