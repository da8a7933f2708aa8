// Stand-in for the OkGo-style HTTP client (not served by any registry): logging interceptor.
package b.j.a.j;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 implements Interceptor {

    public enum a_3 {
        NONE, BASIC, HEADERS
    }

    /** Print level. */
    public volatile a_3 b = a_3.NONE;
    /** Level the lines are logged at. */
    public Level c = Level.INFO;
    private final Logger logger;

    public a_2(String tag) {
        logger = Logger.getLogger(tag);
    }

    /** setPrintLevel */
    public void d(a_3 level) {
        if (level == null) throw new NullPointerException("printLevel == null");
        b = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (b == a_3.NONE) {
            return chain.proceed(request);
        }
        logger.log(c, "--> " + request.method() + " " + request.url());
        if (b == a_3.HEADERS) {
            logger.log(c, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(c, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log(c, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + ms + "ms)");
        if (b == a_3.HEADERS) {
            logger.log(c, response.headers().toString());
        }
        return response;
    }
}
