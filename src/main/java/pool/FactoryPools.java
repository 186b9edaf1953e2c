/*
 * Wraps androidx synchronized pools so that acquire builds a new object through a Factory when the
 * pool is empty, and release runs a Resetter before handing the object back to the pool. Objects
 * that implement Poolable also have the in-pool flag on their state object set on release and
 * cleared on acquire. Pools of Poolable objects share a resetter that does nothing, while list
 * pools hand out ArrayLists and clear them on release, so a reused list starts empty.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    public static <T extends Poolable> Pool<T> createPoolOfSize(int size, Factory<T> factory) {
        return withNoOpResetter(new SynchronizedPool<T>(size), factory);
    }

    public static <T> Pool<List<T>> createDefaultListPool() {
        // Twenty is the capacity of the backing pool; lists released while it is full are not
        // kept.
        return createListPool(20);
    }

    public static <T> Pool<List<T>> createListPool(int size) {
        return createPool(
                new SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    private static <T extends Poolable> Pool<T> withNoOpResetter(Pool<T> pool, Factory<T> factory) {
        return createPool(pool, factory, FactoryPools.<T>getNoOpResetter());
    }

    private static <T> Pool<T> createPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ManagedPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        // Unchecked cast: one shared instance serves every T because its reset never reads the
        // argument.
        return (Resetter<T>) noOpResetter;
    }

    private static final Resetter<Object> noOpResetter =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * The pool field holds idle objects, the factory fills the gap when none is idle, and the
     * resetter clears state on the way back in.
     */
    private static final class ManagedPool<T> implements Pool<T> {
        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ManagedPool(
                Pool<T> pool,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T object) {
            if (object instanceof Poolable) {
                ((Poolable) object)
                        .getState()
                        .setInPool(true);
            }
            // The flag is set and the object reset before the backing pool receives it, so another
            // caller can never acquire a half-reset object.
            resetter.reset(object);

            // Returns false when the backing pool is already at capacity, and the object is then
            // not retained.
            return pool.release(object);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the backing pool means it is empty, so a fresh object is built; nothing
            // limits how many objects exist outside the pool.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Runs for reused and newly created objects alike, so every Poolable handed out
            // reports that it is not in the pool.
            if (result instanceof Poolable) {
                ((Poolable) result)
                        .getState()
                        .setInPool(false);
            }
            return result;
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Poolable {
        MediaPageListener getState();
    }
}
