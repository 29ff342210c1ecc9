/*
 * Measures an anchor's on-screen bounds and grows them by the offset on every side with a negative
 * inset. The rectangle is kept so that getX and getY report its centre, so measure has to run
 * before those getters.
 */
package app.tooltip;

import android.graphics.Rect;
import android.view.View;

/**
 * The anchor's on-screen rectangle grown by the offset.
 */
public class DefaultPositioner implements Positioner {

    /**
     * The same Rect is reused and returned by each measure call, so a caller keeping the returned
     * object sees it change on the next measure.
     */
    private Rect rect = new Rect();

    @Override
    public Rect measure(View anchor, int offset) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        rect.inset(-offset, -offset);
        return rect;
    }

    @Override
    public float getX() {
        return rect.exactCenterX();
    }

    @Override
    public float getY() {
        return rect.exactCenterY();
    }
}
