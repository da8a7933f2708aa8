// Stand-in for the OkGo-style HTTP client (not served by any registry): cache mode.
package b.j.a.c;

public enum b_2 {
    /** No cache: every request goes to the network. */
    NO_CACHE
}
