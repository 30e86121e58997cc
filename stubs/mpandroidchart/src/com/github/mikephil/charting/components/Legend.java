// Stand-in for MPAndroidChart (v2.1.x API), which no registry serves: keeps what it is handed and draws nothing.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
