/*
 * Keeps a DrawerArrowDrawable, set as the toolbar's navigation icon, in step with the end-side
 * drawer. Each drawer callback becomes a position from 0 (closed) to 1 (open), and setPosition
 * turns the arrow and swaps the content description. The constructor does not register itself, so
 * the owner must add it as a drawer listener. The owner must also call syncState so the icon
 * matches a drawer that is already open.
 */
package com.norvavio.admin.Other;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Toolbar toggle for a drawer on the end (right) side: shows the drawer arrow as the toolbar's
 * navigation icon and turns it as the drawer slides.
 */
public class EndDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final DrawerArrowDrawable arrowDrawable;
    private final String openDescription;
    private final String closeDescription;

    public EndDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = activity.getString(openDrawerContentDescRes);
        this.closeDescription = activity.getString(closeDrawerContentDescRes);
        arrowDrawable = new DrawerArrowDrawable(toolbar.getContext());
        // The arrow points toward the end side, where this drawer opens.
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);
        toolbar.setNavigationIcon(arrowDrawable);
    }

    public void syncState() {
        // Checks only the end drawer, the one this icon stands for.
        setPosition(drawerLayout.isDrawerOpen(GravityCompat.END) ? 1f : 0f);
    }

    /**
     * Mirroring and the "close" description apply only at exactly 1, so a half-open drawer at 0.5
     * shows an unmirrored, half-turned arrow with the "open" description.
     */
    private void setPosition(float position) {
        arrowDrawable.setVerticalMirror(position == 1f);
        arrowDrawable.setProgress(position);
        toolbar.setNavigationContentDescription(position == 1f ? closeDescription : openDescription);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset is clamped into 0..1, so 1.2 becomes 1 and -0.1 becomes 0.
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
    }

    /**
     * The slide, open and close callbacks already cover every position, so state changes need no
     * handling.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
