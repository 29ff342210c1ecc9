package app.tooltip;

import android.content.Context;
import android.view.View;

/**
 * Builds and displays a tooltip.
 */
public class Tooltip {

    private Context context;
    private TooltipView view;

    /**
     * <p>Create a new tooltip for the given target view</p>
     *
     * @param target the target
     */
    public Tooltip(View target) {
        this.context = target.getContext();
        view = new TooltipView(context, this);
        // Starts with no anchor view, a default positioner and zero offset. The target is set
        // after the anchor.
        view.setAnchor(null, new DefaultPositioner(), 0, false);
        view.setTarget(target);
    }

    /**
     * Only attachWithOffset() calls this, always with a DefaultPositioner.
     */
    private Tooltip attach(View view, Positioner positioner, int offset, boolean anchorClickable) {
        this.view.setAnchor(view, positioner, offset, anchorClickable);
        return this;
    }

    public int getPlacement() {
        return view.getPlacement();
    }

    public Positioner getPositioner() {
        return view.getPositioner();
    }

    public View getView() {
        return view;
    }

    public Tooltip setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public Tooltip setDismissOnTouch(boolean cancelOnTouchOutside) {
        view.setDismissOnTouch(cancelOnTouchOutside);
        return this;
    }


    public Tooltip setAnimations(final TooltipRenderer renderer, final TooltipAnimator showAnimator, final TooltipAnimator dismissAnimator) {
        this.view.setAnimations(renderer, showAnimator, dismissAnimator);
        return this;
    }

    /**
     * @param offset dimension resource id of the offset
     */
    public Tooltip attachWithOffset(View view, int offset) {
        // The offset arrives as a dimension resource id and is passed on in pixels, flagged as
        // clickable.
        int offsetVal = context.getResources().getDimensionPixelSize(offset);
        attach(view, new DefaultPositioner(), offsetVal, true);
        return this;
    }

    public void show() {
        view.show();
    }

    public void dismiss() {
        view.dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
