// Stand-in for the OkGo-style HTTP client (not served by any registry): download progress.
package com.lzy.okgo.model;

/**
 * Far fewer fields than OkGo's.
 */
public class Progress {
    public String fileName;
    /** 0..1 */
    public float fraction;
    public long currentSize;
    /** -1 when unknown */
    public long totalSize;
}
