/*
 * Starts a circular reveal of a child view whose parent implements RevealView. createReveal
 * records the centre and radii in the parent and then picks a path by API level. On Lollipop and
 * later it wraps a platform circular reveal in NativeRevealAnimator. Otherwise it animates the
 * parent's reveal radius with a nineoldandroids ObjectAnimator wrapped in CompatRevealAnimator. In
 * both cases the returned animator has not been started.
 */
package app.reveal;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import java.lang.ref.WeakReference;

public class ViewRevealHelper {

    /**
     * Evaluated once, when the class loads.
     */
    private static final boolean supportsNativeReveal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private static com.nineoldandroids.animation.Animator.AnimatorListener createCompatListener(RevealView view) {
        // API 18 and up get a hardware layer during the animation, API 14 to 17 a software layer,
        // and older versions only the startReveal and endReveal calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new RevealView.HardwareRevealAnimator(view);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new RevealView.SoftwareRevealAnimator(view);
        } else {
            return new RevealView.RevealViewAdapter(view);
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static RevealAnimator createReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {

        // A parent that is not a RevealView is rejected before anything is recorded. This includes
        // a null parent, since instanceof is false for null.
        if (!(view.getParent() instanceof RevealView)) {
            throw new IllegalArgumentException("View must be inside RevealFrameLayout or RevealLinearLayout.");
        }
        RevealView parent = (RevealView) view.getParent();
        // Recorded on both paths, so the parent has the centre and radii even when the platform
        // animator performs the reveal.
        parent.addRevealInfo(new RevealView.RevealInfo(centerX, centerY, startRadius, endRadius, new WeakReference<View>(view)));
        if (supportsNativeReveal) {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            return new NativeRevealAnimator(animator, parent);
        } else {
            // Animates from startRadius to endRadius on the parent itself, not on the child,
            // through the shared radiusProperty.
            com.nineoldandroids.animation.Animator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(parent,
                    RevealView.radiusProperty,
                    new float[]{startRadius, endRadius});
            // Attached here, so it is registered before any listener a caller later adds through
            // setListener.
            animator.addListener(createCompatListener(parent));
            return new CompatRevealAnimator(animator, parent);
        }
    }

    /**
     * No-op base class, so the adapters override only the callbacks they need.
     */
    static class EmptyAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

        @Override
        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

        }

        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

        }

        @Override
        public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

        }
    }
}
