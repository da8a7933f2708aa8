package app.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * Provides factory methods for creating commonly used instances Pool instances.
 */
public final class FactoryPools {

    private static final String TAG = "FactoryPools";

    /**
     * Creates a new {@link Pools.Pool} backed by a {@link Pools.SimplePool}.
     *
     * <p>For resources that implement {@link Poolable}, the {@link Reusable} of each resource is
     * marked as released when it is returned to the pool and as in use when it is acquired again,
     * so that resources are not reused after they have been returned.
     *
     * <p>Resources are returned to the pool without any reset of their state.
     *
     * @param size The maximum size of the pool.
     * @param factory The factory for allocating new resources.
     * @param <T> The type of resource in the pool.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(
            int size, @NonNull Factory<T> factory) {
        // Pools from create use the no-op resetter, so released objects keep their contents. Build
        // a FactoryPool with a resetter such as ListResetter to clear them.
        return new FactoryPool<>(new Pools.SimplePool<T>(size), factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }

    /**
     * Shared by every pool from create. The cast there works for any T because reset never touches
     * its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * Allocates new instances if no cached instance is available.
     *
     * @param <T> The type of object used by the {@link Pool}.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * A callback that clears state on objects before they are returned to the pool.
     *
     * @param <T> The type of object used by the {@link Pool}.
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /**
     * An item that can be verifies that it is not recycled.
     */
    public interface Poolable {
        /** Get the underlying {@link Reusable} used to verify the resource is not double released. */
        @NonNull Reusable getVerifier();
    }

    /**
     * acquire falls back to factory when the inner pool is empty, so callers need not handle an
     * empty pool.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(
                @NonNull Pools.Pool<T> pool,
                @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // A Poolable must return a Reusable.ReusableImpl from getVerifier, or this cast throws
            // ClassCastException.
            if (result instanceof Poolable) {
                ((Reusable.ReusableImpl) ((Poolable) result).getVerifier()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The flag is set before reset and the inner release, so it is set even when a full
            // pool drops the instance.
            if (instance instanceof Poolable) {
                ((Reusable.ReusableImpl) ((Poolable) instance).getVerifier()).released = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
