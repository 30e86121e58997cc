package app.reveal;

import java.lang.ref.WeakReference;

/**
 * Counterpart of NativeRevealAnimator, returned by createReveal below Lollipop.
 */
final class CompatRevealAnimator extends RevealAnimator {

    /**
     * Held weakly, as on the native path; once collected, every method returns without effect.
     */
    WeakReference<b.e.a.a_2> animatorRef;

    CompatRevealAnimator(b.e.a.a_2 animator, RevealView view) {
        super(view);
        animatorRef = new WeakReference<b.e.a.a_2>(animator);
    }

    @Override
    public void start() {
        b.e.a.a_2 animator = animatorRef.get();
        if (animator == null) return;
        animator.a();
    }

    @Override
    public void setDuration(int duration) {
        b.e.a.a_2 animator = animatorRef.get();
        if (animator == null) return;
        animator.a(duration);
    }

    @Override
    public void setListener(RevealAnimatorListener listener) {
        b.e.a.a_2 animator = animatorRef.get();
        if (animator == null) return;

        if (listener == null) animator.a(null);
        else animator.a(new CompatListenerWrapper(this, listener));
    }
}
