/*
 * Expands a sheet out of a floating action button with a circular reveal, and puts the button back
 * on demand. setFab must be called before expandFab, contractFab or the first sheet lookup, since
 * all of them use the button. expandFab starts the animator and tells the end listener when it
 * finishes. Through the RevealView methods the layout keeps the reveal's centre and radius, and
 * while a reveal runs drawChild clips the revealed child to that circle.
 */
package com.norvavio.admin.commonActivities.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.reveal.RevealAnimator;
import app.reveal.RevealView;
import app.reveal.ViewRevealHelper;

/**
 * A sheet that grows out of a floating action button with a circular reveal; when it has filled
 * the layout the listener is told (its caller then opens the next screen), and contractFab puts
 * the button back.
 */
public class SheetLayout extends FrameLayout implements RevealView {

    public interface OnFabAnimationEndListener {
        void onFabAnimationEnd();
    }

    private static final int DURATION = 350;

    private FloatingActionButton fab;
    private OnFabAnimationEndListener listener;
    private View sheet;
    private RevealInfo revealInfo;
    private boolean revealing;
    private float revealRadius;
    private final Path path = new Path();

    public SheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    public void setFabAnimationEndListener(OnFabAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Resolves the sheet once and returns the same view on later calls. It takes the first child
     * if the layout has one; otherwise it adds a new full-size view coloured from the button's
     * tint, or a fixed colour when the button has no tint.
     */
    private View sheet() {
        if (sheet == null) {
            if (getChildCount() > 0) {
                sheet = getChildAt(0);
            } else {
                sheet = new View(getContext());
                sheet.setBackgroundColor(fab.getBackgroundTintList() != null ? fab.getBackgroundTintList().getDefaultColor() : 0xFF1565C0);
                addView(sheet, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return sheet;
    }

    public void expandFab() {
        View sheet = sheet();
        int[] fabAt = new int[2];
        int[] at = new int[2];
        fab.getLocationInWindow(fabAt);
        getLocationInWindow(at);
        // Subtracting the two window positions gives the button centre in this layout's own
        // coordinates.
        int cx = fabAt[0] - at[0] + fab.getWidth() / 2;
        int cy = fabAt[1] - at[1] + fab.getHeight() / 2;
        // The radius reaches the farthest corner, so the circle ends up covering the whole layout.
        // For a 1080 by 1920 layout with the button centre at (980, 1820), it is hypot(980, 1820),
        // about 2067.
        float endRadius = (float) Math.hypot(Math.max(cx, getWidth() - cx), Math.max(cy, getHeight() - cy));
        setVisibility(VISIBLE);
        sheet.setVisibility(VISIBLE);
        fab.setVisibility(INVISIBLE);
        // Starts at half the button's width, so the circle begins at the size of the button.
        RevealAnimator animator = ViewRevealHelper.createReveal(sheet, cx, cy, fab.getWidth() / 2f, endRadius);
        animator.setDuration(DURATION);
        animator.setListener(new RevealAnimator.RevealAnimatorListener() {
            @Override
            public void onAnimationCancel() {
            }

            // Only a finished animation notifies the listener; a cancelled one does nothing.
            @Override
            public void onAnimationEnd() {
                if (listener != null) {
                    listener.onFabAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat() {
            }

            @Override
            public void onAnimationStart() {
            }
        });
        animator.start();
    }

    /**
     * Hides the sheet at once, with no reverse animation, and shows the button again.
     */
    public void contractFab() {
        sheet().setVisibility(INVISIBLE);
        fab.setVisibility(VISIBLE);
    }

    @Override
    public void addRevealInfo(RevealInfo revealInfo) {
        this.revealInfo = revealInfo;
    }

    @Override
    public void startReveal() {
        revealing = true;
    }

    @Override
    public void endReveal() {
        revealing = false;
        invalidate();
    }

    @Override
    public float getRevealRadius() {
        return revealRadius;
    }

    @Override
    public void setRevealRadius(float radius) {
        revealRadius = radius;
        // Redraws so that drawChild clips to the new radius.
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children other than the revealed view draw normally, and so does every child when no
        // reveal is running.
        if (!revealing || revealInfo == null || child != revealInfo.getView()) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Saves the canvas so the clip is undone after this child and does not cut the children
        // drawn after it.
        int state = canvas.save();
        path.reset();
        path.addCircle(revealInfo.centerX, revealInfo.centerY, revealRadius, Path.Direction.CW);
        canvas.clipPath(path);
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(state);
        return drawn;
    }
}
