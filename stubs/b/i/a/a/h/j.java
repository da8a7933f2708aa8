// Stand-in for the video-view library (not served by any registry): a group of covers sharing one GroupValue.
package b.i.a.a.h;

public interface j {
    void d(String key, b_2 cover);

    b_2 c(String key);

    GroupValue getGroupValue();

    /** Listener for changes of group values whose keys it names. */
    interface a_2 {
        String[] a();

        void b(String key, Object value);
    }
}
