/*
 * A base Handler bound to a given Looper. getReference returns null once the target has been
 * collected, so subclasses must check for null.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

//只以弱引用持有目标对象的Handler
public abstract class WeakHandler<T>  extends Handler {

    public WeakReference<T> reference;

    public WeakHandler(T reference, Looper looper) {
        super(looper);
        this.reference = new WeakReference<>(reference);

    }

    public T getReference() {
        return reference.get();
    }
}
