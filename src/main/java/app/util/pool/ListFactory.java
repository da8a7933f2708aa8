/*
 * Allocates list-pool entries: each create call returns a new, empty ArrayList.
 */
package app.util.pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListFactory<T> implements FactoryPools.Factory<List<T>> {
    @Override
    @NonNull
    public List<T> create() {
        return new ArrayList<T>();
    }
}
