// Stand-in for the completion listener type the code imports as unnamed.gz (the push library can't be had here).
package unnamed;

public interface gz<T> {

    /** Called with the finished task. */
    void a(id0<T> task);
}
