package com.norvavio.admin.Other;

/** Told which way a list scrolls (CustomFloatingActionButton.attachToListView). */
public interface ScrollDirectionListener {
    void onScrollDown();

    void onScrollUp();
}
