// Stand-in for the OkGo-style HTTP client (not served by any registry): the client singleton, over okhttp3.
package b.j.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class a_2 {
    /** Application context. */
    public Application a;
    /** Main-thread handler that delivers callbacks. */
    public Handler b;
    /** The shared client. */
    public OkHttpClient c;
    /** Headers added to every request. */
    public com.lzy.okgo.model.HttpHeaders d;
    /** Retries after a timeout. */
    public int e;
    /** Cache mode (only NO_CACHE is supported). */
    public com.lzy.okgo.cache.CacheMode f;
    /** Cache time in ms (-1 = forever; unused under NO_CACHE). */
    public long g;

    public static class b_2 {
        public static final a_2 a = new a_2();
    }

    public OkHttpClient getClient() {
        if (c == null) {
            c = new OkHttpClient();
        }
        return c;
    }

    /** Runs the task on the Android main thread. */
    public void post(Runnable task) {
        if (b == null) {
            b = new Handler(Looper.getMainLooper());
        }
        b.post(task);
    }

    /** Cancels queued and running calls whose request carries the given tag. */
    public void a(Object tag) {
        if (tag == null) return;
        OkHttpClient client = getClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
