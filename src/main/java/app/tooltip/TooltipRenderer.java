package app.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class to build layout view for a tooltip.
 */
public abstract class TooltipRenderer {
    /**
     * Create the view to display as a tooltip.
     *
     * @param context  An Android context
     * @param tooltip  The tooltip to build for
     * @param viewroot The parent viewgroup for that tooltip
     * @return The view to add
     */
    public abstract View createView(Context context, Tooltip tooltip, ViewGroup viewroot);


    /**
     * Called each time tooltip is updated with this renderer
     */
    public void onUpdate() {

    }

}
