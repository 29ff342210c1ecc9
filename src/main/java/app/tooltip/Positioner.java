package app.tooltip;

import android.graphics.Rect;
import android.view.View;

/**
 * Measures the anchor of a tooltip in screen coordinates.
 */
public interface Positioner {

    /**
     * Measures the anchor grown by offset pixels on every side and returns that rectangle.
     */
    Rect measure(View anchor, int offset);

    /**
     * Centre x of the last measured rectangle.
     */
    float getX();

    /**
     * Centre y of the last measured rectangle.
     */
    float getY();
}
