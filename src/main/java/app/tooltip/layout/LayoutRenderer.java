package app.tooltip.layout;

import android.widget.FrameLayout;

import app.tooltip.TooltipRenderer;

/**
 * Renderer whose view sits in the FrameLayout that TooltipView gives it.
 */
public abstract class LayoutRenderer extends TooltipRenderer {

    /**
     * Margins are left, top, right, bottom in pixels.
     */
    protected FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity, int left, int top, int right, int bottom) {
        // Gravity places the view inside the FrameLayout that TooltipView sizes to the free area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(left, top, right, bottom);
        return params;
    }
}
