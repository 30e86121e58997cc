package app.reveal;

/**
 * Maps a to onAnimationRepeat, b to onAnimationStart and c to onAnimationEnd. onAnimationCancel is
 * never called from here.
 */
class CompatListenerWrapper implements b.e.a.a_2.a_3 {

    final CompatRevealAnimator owner;
    final RevealAnimator.RevealAnimatorListener listener;

    CompatListenerWrapper(CompatRevealAnimator owner, RevealAnimator.RevealAnimatorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void a(b.e.a.a_2 animator) {
        listener.onAnimationRepeat();
    }

    @Override
    public void b(b.e.a.a_2 animator) {
        listener.onAnimationStart();
    }

    @Override
    public void c(b.e.a.a_2 animator) {
        listener.onAnimationEnd();
    }
}
