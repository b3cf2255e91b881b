package app.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility classes for creating different kinds of {@link Pools.Pool}s, with default size limits and
 * default allocators.
 *
 * <p>New instances are logged at VERBOSE level.
 */
public final class FactoryPools {
    private static final String TAG = "FactoryPools";
    /**
     * Caps how many idle lists listPool keeps, not how many can be in use; an empty pool creates a
     * new list.
     */
    private static final int DEFAULT_POOL_SIZE = 20;

    /**
     * One shared instance serves every type; the unchecked cast in noOpResetter holds because
     * reset never touches the object.
     */
    private static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    /**
     * An interface that can instantiate instances of the given type.
     *
     * @param <T> The type of object this factory can produce.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * An interface that can reset instances of the given type before they are re-used.
     *
     * @param <T> The type of object this resetter can reset.
     */
    public interface Resetter<T> {
        /** Resets the given object for re-use. */
        void reset(@NonNull T object);
    }

    /**
     * An interface that exposes a {@link ReleaseGuard} which records whether the instance has been
     * released to its pool.
     */
    public interface Poolable {
        @NonNull
        ReleaseGuard getReleaseGuard();
    }

    /**
     * Pairs a pool with a factory and a resetter. acquire falls back to the factory on an empty
     * pool, so it yields null only if the factory does.
     */
    public static final class FactoryPoolWrapper<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        public FactoryPoolWrapper(
                @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            T instance = pool.acquire();
            if (instance == null) {
                instance = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + instance.getClass());
                }
            }
            // Cleared on every acquire, fresh or reused, so checkNotReleased passes until the next
            // release.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseGuard().setReleased(false /*isReleased*/);
            }
            return instance;
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean release(@NonNull T instance) {
            // Flagged first, so a stale reference fails checkNotReleased even when the pool then
            // drops the instance.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseGuard().setReleased(true /*isReleased*/);
            }
            // Reset runs before the instance goes back, so no other thread can acquire it
            // uncleared from a synchronized pool.
            resetter.reset(instance);
            // False when the pool is full; the instance is already flagged and reset and is simply
            // not kept. The androidx pools throw IllegalStateException for an instance already in
            // the pool.
            return pool.release(instance);
        }
    }

    private FactoryPools() {
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> wrapDefault(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return wrapPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> wrapPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPoolWrapper<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Returns a non thread safe pool whose pooled instances are poolable and created by the given
     * factory.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
        // The androidx pools reject a size of zero or less with IllegalArgumentException.
        return wrapDefault(new Pools.SimplePool<T>(size), factory);
    }

    /**
     * Returns a thread safe pool whose pooled instances are poolable and created by the given
     * factory.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> synchronizedPool(int size, @NonNull Factory<T> factory) {
        return wrapDefault(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * Returns a thread safe pool with a default maximum size wrapping a list for which items are
     * cleared when returned to the pool.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> listPool() {
        return sizedListPool(/*size=*/ DEFAULT_POOL_SIZE);
    }

    /**
     * Returns a thread safe pool with the given maximum size wrapping a list for which items are
     * cleared when returned to the pool.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> sizedListPool(int size) {
        return wrapPool(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }
}
