// Stand-in for the OkGo-style HTTP client (not served by any registry): logging interceptor. App sets it to
// print nothing, so requests pass through it unlogged.
package b.j.a.j;

import java.io.IOException;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.Response;

public class a_2 implements Interceptor {

    public enum a_3 {
        NONE
    }

    /** Print level. */
    public volatile a_3 b = a_3.NONE;
    /** Level the lines are logged at. */
    public Level c = Level.INFO;

    public a_2(String tag) {
    }

    /** setPrintLevel */
    public void d(a_3 level) {
        b = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
