// Stand-in for the OkGo-style HTTP client (not served by any registry): cache mode.
package com.lzy.okgo.cache;

/**
 * OkGo also has cache-reading modes.
 */
public enum CacheMode {
    /** No cache: every request goes to the network. */
    NO_CACHE
}
