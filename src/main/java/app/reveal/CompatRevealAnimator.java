/*
 * Wraps the nineoldandroids Animator that ViewRevealHelper builds for pre-Lollipop devices behind
 * the RevealAnimator API. The animator is held only weakly. Each method first resolves that
 * reference and does nothing if the animator has been collected.
 */
package app.reveal;

import java.lang.ref.WeakReference;

final class CompatRevealAnimator extends RevealAnimator {

    /**
     * Weak, so this wrapper does not keep the animator alive on its own.
     */
    WeakReference<com.nineoldandroids.animation.Animator> animatorRef;

    CompatRevealAnimator(com.nineoldandroids.animation.Animator animator, RevealView view) {
        super(view);
        animatorRef = new WeakReference<com.nineoldandroids.animation.Animator>(animator);
    }

    @Override
    public void start() {
        com.nineoldandroids.animation.Animator animator = animatorRef.get();
        if (animator == null) return;
        animator.start();
    }

    @Override
    public void setDuration(int duration) {
        com.nineoldandroids.animation.Animator animator = animatorRef.get();
        if (animator == null) return;
        animator.setDuration(duration);
    }

    @Override
    public void setListener(RevealAnimatorListener listener) {
        com.nineoldandroids.animation.Animator animator = animatorRef.get();
        if (animator == null) return;

        // Listeners are added, not replaced: two setListener calls leave both wrappers registered.
        if (listener == null) animator.addListener(null);
        else animator.addListener(new CompatListenerWrapper(this, listener));
    }
}
