package pool;

/** The in-pool flag of a pooled object, set as it moves between the pool and its user. */
public interface MediaPageListener {
    void setInPool(boolean inPool);
}
