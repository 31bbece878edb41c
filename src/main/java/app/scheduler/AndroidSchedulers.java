/*
 * Exposes one RxJava Scheduler that runs work on the Android main looper through HandlerScheduler.
 * The instance is created in the nested MainHolder class and read once by the static initializer.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

public final class AndroidSchedulers {

    public static final Scheduler mainScheduler;

    static {
        // A failure while MainHolder initializes, or a null scheduler, is rethrown through
        // ExceptionHelper.wrapOrThrow, so loading this class fails instead of leaving
        // mainScheduler unset.
        try {
            mainScheduler = Objects.requireNonNull(MainHolder.scheduler, "Scheduler Callable returned null");
        } catch (Throwable throwable) {
            throw ExceptionHelper.wrapOrThrow(throwable);
        }
    }

    public static Scheduler getMainScheduler() {
        return Objects.requireNonNull(mainScheduler, "scheduler == null");
    }

    /**
     * Returns the same single instance as getMainScheduler.
     */
    public static Scheduler mainThread() {
        return getMainScheduler();
    }

    public static final class MainHolder {
        public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
