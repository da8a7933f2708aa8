// Stand-in for the OkGo-style HTTP client (not served by any registry): download progress.
package b.j.a.k;

public class d_2 {
    public String fileName;
    /** 0..1 */
    public float fraction;
    public long currentSize;
    /** -1 when unknown */
    public long totalSize;
}
