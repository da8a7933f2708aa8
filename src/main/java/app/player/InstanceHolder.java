/*
 * Lazily creates one shared holder with no state; getInstance locks on the class only while the
 * field is still null.
 */
package app.player;

public class InstanceHolder {

    public static InstanceHolder INSTANCE = null;

    public static InstanceHolder getInstance(){
        if(INSTANCE == null){
            synchronized (InstanceHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstanceHolder();
                }
            }
        }
        return INSTANCE ;
    }
}
