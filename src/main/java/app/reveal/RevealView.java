/*
 * Defines the contract a reveal container must meet, plus the helpers that drive it on the compat
 * path. ViewRevealHelper.createReveal stores a RevealInfo in the parent through addRevealInfo.
 * Before Lollipop it then animates the parent's radius through radiusProperty. A
 * RevealViewAdapter, or one of its layer-switching subclasses, calls startReveal and endReveal
 * around that animation.
 */
package app.reveal;

import android.annotation.TargetApi;
import android.view.View;

import java.lang.ref.WeakReference;

public interface RevealView {

    void addRevealInfo(RevealInfo revealInfo);

    void startReveal();
    void endReveal();

    /**
     * Interface fields are implicitly public static final, so this one property instance serves
     * every ObjectAnimator that ViewRevealHelper builds.
     */
    static RevealRadiusProperty radiusProperty = new RevealRadiusProperty();

    float getRevealRadius();
    void setRevealRadius(float radius);

    public static class RevealInfo {

        public final int centerX, centerY;
        public final float startRadius, endRadius;
        /**
         * The revealed child is held weakly; getView returns null once it has been collected.
         */
        public final WeakReference<View> viewRef;

        public RevealInfo(int centerX, int centerY, float startRadius, float endRadius, WeakReference<View> viewRef) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.viewRef = viewRef;
        }

        public View getView() {
            return viewRef.get();
        }
    }

    /**
     * Overrides only start and end; repeat and cancel keep the empty base behaviour.
     */
    class RevealViewAdapter extends ViewRevealHelper.EmptyAnimatorListener {

        WeakReference<RevealView> viewRef;

        RevealViewAdapter(RevealView revealView) {
            this.viewRef = new WeakReference(revealView);
        }

        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
            // viewRef.get() is dereferenced without a null check, so the RevealView must still be
            // reachable when the animation starts and when it ends.
            viewRef.get().startReveal();
        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
            viewRef.get().endReveal();
        }
    }

    @TargetApi(11)
    class SoftwareRevealAnimator extends RevealViewAdapter {

        /**
         * originalLayerType is read at construction, not at animation start, and is restored on
         * end; layerType is the type forced while the animation runs.
         */
        int originalLayerType, layerType;

        SoftwareRevealAnimator(RevealView view) {
            super(view);
            // Casts the RevealView to View, so every implementation passed here must be a View.
            originalLayerType = ((View) view).getLayerType();
            layerType = View.LAYER_TYPE_SOFTWARE;

        }

        /**
         * Switches the layer type before startReveal runs; on end, the original type is restored
         * before endReveal.
         */
        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
            ((View) viewRef.get()).setLayerType(layerType, null);
            super.onAnimationStart(animator);
        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
            ((View) viewRef.get()).setLayerType(originalLayerType, null);
            super.onAnimationEnd(animator);
        }
    }

    class HardwareRevealAnimator extends SoftwareRevealAnimator {

        @TargetApi(11)
        HardwareRevealAnimator(RevealView view) {
            super(view);
            // Changes only the forced type; the superclass constructor still records the original.
            // For example, a view at LAYER_TYPE_NONE runs the animation at LAYER_TYPE_HARDWARE and
            // returns to NONE at the end.
            layerType = View.LAYER_TYPE_HARDWARE;
        }
    }

    /**
     * Lets ObjectAnimator read and write the radius through getRevealRadius and setRevealRadius
     * under the name revealRadius.
     */
    static class RevealRadiusProperty extends com.nineoldandroids.util.FloatProperty<RevealView> {

        public RevealRadiusProperty() {
            super("revealRadius");
        }

        @Override
        public Float get(RevealView object) {
            return object.getRevealRadius();
        }

        @Override
        public void setValue(RevealView object, float value) {
            object.setRevealRadius(value);
        }
    }
}
