/*
 * Keeps an object in a public mutable field; the int argument is not stored.
 */
package app.util.holder;

public class ObjectHolder {
    public ObjectHolder(int i, Object o) {
        value = o;
    }

    public Object value;

}
