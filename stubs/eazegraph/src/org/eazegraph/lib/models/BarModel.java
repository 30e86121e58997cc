// Stand-in for EazeGraph, which no registry serves: keeps what it is handed and draws nothing.
package org.eazegraph.lib.models;

public class BarModel {
    private final float value;
    private final int color;

    public BarModel(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
