// Stand-in for the OkGo-style HTTP client (not served by any registry): response converter.
package b.j.a.e;

public interface a_2<T> {
    /** Converts the raw response into T (runs on the worker thread). */
    T e(okhttp3.Response response) throws Throwable;
}
