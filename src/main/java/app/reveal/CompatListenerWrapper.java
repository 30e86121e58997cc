/*
 * Adapts a nineoldandroids Animator.AnimatorListener to a RevealAnimator.RevealAnimatorListener.
 * Each of the four callbacks calls the listener method of the same name and ignores the Animator
 * it receives. CompatRevealAnimator.setListener creates one of these for each non-null listener it
 * registers.
 */
package app.reveal;

/**
 * Maps a to onAnimationRepeat, b to onAnimationStart and c to onAnimationEnd. onAnimationCancel is
 * forwarded to the listener as well.
 */
class CompatListenerWrapper implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final CompatRevealAnimator owner;
    /**
     * Must be non-null, because every callback calls it without a check.
     */
    final RevealAnimator.RevealAnimatorListener listener;

    CompatListenerWrapper(CompatRevealAnimator owner, RevealAnimator.RevealAnimatorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
        listener.onAnimationRepeat();
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        listener.onAnimationStart();
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        listener.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        listener.onAnimationCancel();
    }
}
