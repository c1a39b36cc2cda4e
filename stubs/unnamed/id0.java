// Stand-in for the task type the code imports as unnamed.id0 (the push library can't be had here): a finished result.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class id0<T> {
    private final T result;
    private final Exception exception;

    public id0(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean m() {
        return exception == null;
    }

    /** The failure, or null. */
    public Exception h() {
        return exception;
    }

    /** The result. */
    public T i() {
        return result;
    }

    /** Hands this task to the listener later, on the main thread. */
    public id0<T> b(final gz<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
