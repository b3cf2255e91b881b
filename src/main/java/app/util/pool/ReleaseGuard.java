package app.util.pool;

import androidx.annotation.NonNull;

/**
 * Tracks whether a pooled object has been released and throws an {@link IllegalStateException}
 * from {@link #checkNotReleased()} when a released object is used.
 *
 * <p>The goal of this class is to catch all cases where a previously released object is used.
 */
public abstract class ReleaseGuard {
    private static final boolean DEBUG = false;

    /**
     * Creates a new instance of {@link ReleaseGuard}. When {@link #DEBUG} is set this returns a
     * {@link StackTraceReleaseGuard}, otherwise a {@link FlagReleaseGuard}.
     */
    @NonNull
    public static ReleaseGuard create() {
        // DEBUG is a compile-time false, so every guard is a FlagReleaseGuard; setting it true
        // costs one exception allocation per release.
        if (DEBUG) {
            return new StackTraceReleaseGuard();
        } else {
            return new FlagReleaseGuard();
        }
    }

    /**
     * Private, so only the nested guards can extend this class.
     */
    private ReleaseGuard() {
    }

    /**
     * Set the release state.
     *
     * @param isReleased true Indicates the object is released and can't be used. Otherwise indicates
     *                   the object is acquired an can be used.
     */
    public abstract void setReleased(boolean isReleased);

    /**
     * Throw {@link IllegalStateException} if the object if released.
     */
    public abstract void checkNotReleased();

    public static class StackTraceReleaseGuard extends ReleaseGuard {
        private volatile RuntimeException releaseStacktrace;

        @Override
        public void setReleased(boolean isReleased) {
            if (isReleased) {
                // Created at release so its stack trace records where the release happened; it
                // becomes the cause of the later IllegalStateException.
                releaseStacktrace = new RuntimeException("Released");
            } else {
                releaseStacktrace = null;
            }
        }

        @Override
        public void checkNotReleased() {
            if (releaseStacktrace != null) {
                throw new IllegalStateException("Already released", releaseStacktrace);
            }
        }
    }

    public static class FlagReleaseGuard extends ReleaseGuard {
        /**
         * Volatile so a release on one thread is seen by a check on another; starts false.
         */
        private volatile boolean released;

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
