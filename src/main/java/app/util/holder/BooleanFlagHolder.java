/*
 * Has no fields; constructing it with any boolean only allocates an object.
 */
package app.util.holder;

public class BooleanFlagHolder {

    public BooleanFlagHolder(boolean value) {
    }
}
