// Stand-in for the OkGo-style HTTP client (not served by any registry): the response handed to callbacks.
package b.j.a.k;

public class e_2<T> {
    /** The converted body (null on error). */
    public T a;
    /** What went wrong (null on success). */
    public Throwable exception;

    public static <T> e_2<T> success(T body) {
        e_2<T> response = new e_2<>();
        response.a = body;
        return response;
    }

    public static <T> e_2<T> error(Throwable exception) {
        e_2<T> response = new e_2<>();
        response.exception = exception;
        return response;
    }
}
