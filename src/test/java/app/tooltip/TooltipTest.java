/*
 * Checks where CountryUtils.showBubble puts its TooltipView. An anchor is placed at the middle of
 * one screen edge and the bubble is shown. The test then reads the bubble's placement and checks
 * that the ArrowView inside it is centred on the anchor. find walks the view tree, and centre
 * gives midpoints in screen coordinates.
 */
package app.tooltip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wi.utils.CountryUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bubble's side choice (TooltipView placement) and the arrow pointing at the anchor. */
@RunWith(RobolectricTestRunner.class)
public class TooltipTest {

    /**
     * Searches depth first, parent before children, and returns the first view of the type, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private static int[] centre(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[] {xy[0] + view.getWidth() / 2, xy[1] + view.getHeight() / 2};
    }

    /**
     * Shows the app's bubble for a 40 px anchor at gravity on the screen; checks that the arrow is
     * level with the anchor's centre and returns the placement.
     */
    private static int placementAt(int gravity) {
        // A fresh activity is built per call, so bubbles from earlier calls are not found.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(40, 40, gravity));
        activity.setContentView(root);
        // Running the looper first gives the anchor its on-screen position before the bubble is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        CountryUtils.showBubble(activity, anchor, "Title", "Some <b>help</b>");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TooltipView bubble = find(activity.getWindow().getDecorView(), TooltipView.class);
        // Even placements compare y and odd ones compare x. For example, placement 2 needs the
        // arrow's vertical centre within 1 px of the anchor's.
        int axis = bubble.getPlacement() % 2 == 0 ? 1 : 0;
        assertEquals(centre(anchor)[axis], centre(find(bubble, ArrowView.class))[axis], 1);
        return bubble.getPlacement();
    }

    @Test
    public void bubbleTakesTheSideWithMostRoomAndPointsAtTheAnchor() {
        // Anchors at the left, right, top and bottom edges give placements 2, 0, 3 and 1.
        assertEquals(2, placementAt(Gravity.LEFT | Gravity.CENTER_VERTICAL));
        assertEquals(0, placementAt(Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        assertEquals(3, placementAt(Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        assertEquals(1, placementAt(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
}
