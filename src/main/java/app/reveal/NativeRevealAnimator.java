/*
 * Wraps the platform Animator that ViewAnimationUtils creates on Lollipop and later behind the
 * RevealAnimator API. Like the compat wrapper, it holds the animator weakly, and each method does
 * nothing once the animator has been collected.
 */
package app.reveal;

import android.animation.Animator;
import android.annotation.TargetApi;

import java.lang.ref.WeakReference;

@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
final class NativeRevealAnimator extends RevealAnimator {

    /**
     * Weak, so this wrapper does not keep the animator alive on its own.
     */
    WeakReference<Animator> animatorRef;

    NativeRevealAnimator(Animator animator, RevealView view) {
        super(view);
        animatorRef = new WeakReference<Animator>(animator);
    }

    @Override
    public void start() {
        Animator animator = animatorRef.get();
        if (animator == null) return;
        animator.start();
    }

    @Override
    public void setDuration(int duration) {
        Animator animator = animatorRef.get();
        if (animator == null) return;
        animator.setDuration(duration);
    }

    @Override
    public void setListener(RevealAnimatorListener listener) {
        Animator animator = animatorRef.get();
        if (animator == null) return;

        // Each non-null listener is wrapped in a RevealListenerWrapper and added next to any
        // earlier ones, because Animator.addListener appends rather than replaces.
        if (listener == null) animator.addListener(null);
        else animator.addListener(new RevealListenerWrapper(this, listener));
    }
}
