/*
 * Generic contract for a pool of T items, leaving the behaviour of take, offer and fill to
 * implementations.
 */
package unnamed;

public interface ObjectPool<T> {
    T take();

    boolean offer(T t);

    void fill(T[] items, int length);
}
