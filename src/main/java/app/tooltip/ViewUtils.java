package app.tooltip;

import android.content.Context;

public class ViewUtils {

    /**
     * Height in pixels of the platform status bar, 0 when the platform has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
