/*
 * Forwards the four platform Animator.AnimatorListener callbacks to the RevealAnimatorListener
 * method of the same name and drops the Animator argument. NativeRevealAnimator.setListener
 * creates one of these for each non-null listener.
 */
package app.reveal;

import android.animation.Animator;

class RevealListenerWrapper implements Animator.AnimatorListener {

    final NativeRevealAnimator owner;
    /**
     * Must be non-null, because every callback calls it without a check.
     */
    final RevealAnimator.RevealAnimatorListener listener;

    RevealListenerWrapper(NativeRevealAnimator owner, RevealAnimator.RevealAnimatorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onAnimationCancel();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        listener.onAnimationRepeat();
    }
}
