package app.widget.keyboard;

/**
 * Callbacks of the on-screen keyboard: the selected key is pressed with OK/ENTER. The delete key
 * (code 67) goes to onDelete, the back key (code 4) to onCancel, every other key to onKeyPressed.
 */
public interface SoftKeyListener {
    /**
     * Gets label keys and every function key other than delete and back.
     */
    void onKeyPressed(SoftKey key);

    void onDelete(SoftKey key);

    void onCancel(SoftKey key);
}
