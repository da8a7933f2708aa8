/*
 * Empties a list with clear before it goes back to the pool, so a list acquired later holds no old
 * items.
 */
package app.util.pool;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResetter<T> implements FactoryPools.Resetter<List<T>> {
    @Override
    public void reset(@NonNull List<T> object) {
        object.clear();
    }
}
