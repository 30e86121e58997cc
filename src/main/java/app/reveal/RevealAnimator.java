/*
 * Common handle that ViewRevealHelper.createReveal returns, so callers start a reveal, set its
 * duration and attach a listener the same way on the native and compat paths.
 */
package app.reveal;

import java.lang.ref.WeakReference;

public abstract class RevealAnimator {

    WeakReference<RevealView> viewRef;

    public RevealAnimator(RevealView view) {
        this.viewRef = new WeakReference<RevealView>(view);
    }

    public abstract void start();

    public abstract void setDuration(int duration);

    public abstract void setListener(RevealAnimatorListener l);

    /**
     * Callback set without an Animator argument; both listener wrappers translate into it.
     */
    public static interface RevealAnimatorListener {
        void onAnimationCancel();
        void onAnimationEnd();
        void onAnimationRepeat();
        void onAnimationStart();
    }
}
