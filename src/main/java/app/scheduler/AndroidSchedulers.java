package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import cb.p_2;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

public final class AndroidSchedulers {

    public static final p_2 mainScheduler;

    static {
        // Any failure while loading MainHolder is rethrown through ExceptionHelper.wrapOrThrow, so
        // class initialization fails loudly.
        try {
            mainScheduler = Objects.requireNonNull(MainHolder.scheduler, "Scheduler Callable returned null");
        } catch (Throwable throwable) {
            throw ExceptionHelper.wrapOrThrow(throwable);
        }
    }

    public static p_2 getMainScheduler() {
        return Objects.requireNonNull(mainScheduler, "scheduler == null");
    }

    /**
     * Holder class, so the main-looper scheduler is built when it is first needed.
     */
    public static final class MainHolder {
        /**
         * Every task posted here runs on the main thread.
         */
        public static final p_2 scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
