package app.tooltip;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The overlay that Tooltip drives. show() adds it to the target and lays the renderer's view out
 * on the side of the anchor with the most free room. setBackgroundColor() colours the overlay.
 */
public class TooltipView extends FrameLayout {

    private Tooltip tooltip;
    private View anchor;
    private Positioner positioner;
    private int offset;
    private ViewGroup target;
    /**
     * 4 means centred until show() places the tooltip against an anchor.
     */
    private int placement = 4;
    private boolean dismissOnTouch;
    private boolean updated;
    private TooltipRenderer renderer;
    private TooltipAnimator showAnimator;
    private TooltipAnimator dismissAnimator;

    public TooltipView(Context context, Tooltip tooltip) {
        super(context);
        this.tooltip = tooltip;
    }

    /**
     * anchorClickable is taken for the caller's sake: the overlay keeps every touch.
     */
    public void setAnchor(View anchor, Positioner positioner, int offset, boolean anchorClickable) {
        this.anchor = anchor;
        this.positioner = positioner;
        this.offset = offset;
    }

    /**
     * The ViewGroup the overlay is added to, normally the decor view at the screen's origin.
     */
    public void setTarget(View target) {
        // The target must be a ViewGroup, or this cast fails.
        this.target = (ViewGroup) target;
    }

    /**
     * 0 left of the anchor, 1 above, 2 right, 3 below, 4 centred (no anchor).
     */
    public int getPlacement() {
        return placement;
    }

    public Positioner getPositioner() {
        return positioner;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setAnimations(TooltipRenderer renderer, TooltipAnimator showAnimator, TooltipAnimator dismissAnimator) {
        this.renderer = renderer;
        this.showAnimator = showAnimator;
        this.dismissAnimator = dismissAnimator;
    }

    public void show() {
        int statusBar = ViewUtils.getStatusBarHeight(getContext());
        // Free area left, top, right, bottom: the target below the status bar, cut at the anchor.
        // TooltipBubble centres its arrow on the anchor from this area's centre.
        int[] area = {0, statusBar, target.getWidth(), target.getHeight()};
        placement = 4;
        if (anchor != null) {
            Rect r = positioner.measure(anchor, offset);
            // Free pixels on each side of the grown anchor. The top excludes the status bar.
            int[] room = {r.left, r.top - statusBar, area[2] - r.right, area[3] - r.bottom};
            placement = 0;
            // Strict > keeps the lower index on a tie, so left beats above, above beats right, and
            // right beats below.
            for (int i = 1; i < 4; i++) {
                if (room[i] > room[placement]) {
                    placement = i;
                }
            }
            // The chosen side's area stops at the anchor. With a 1080 by 1920 target, a 63-pixel
            // status bar and anchor (100, 500, 300, 600), the room is 100, 437, 780, 1320, so
            // below wins and the area is (0, 600, 1080, 1920).
            switch (placement) {
                case 0:
                    area[2] = r.left;
                    break;
                case 1:
                    area[3] = r.top;
                    break;
                case 2:
                    area[0] = r.right;
                    break;
                default:
                    area[1] = r.bottom;
            }
        }
        FrameLayout container = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(area[2] - area[0], area[3] - area[1]);
        params.setMargins(area[0], area[1], 0, 0);
        addView(container, params);
        container.addView(renderer.createView(getContext(), tooltip, container));
        // Cleared before the overlay is added, so its first layout runs renderer.onUpdate() once.
        updated = false;
        target.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (showAnimator != null) {
            showAnimator.animate(this).start();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only after the first layout: onUpdate() moves the bubble by what it measures, so a
        // second call would undo the move.
        if (!updated) {
            updated = true;
            renderer.onUpdate();
        }
    }

    /**
     * Keeps every touch from the views below; an ACTION_UP dismisses when dismiss-on-touch is set.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Dismissal starts on the up, but the event is still passed on to the children.
            dismiss();
        }
        super.dispatchTouchEvent(event);
        // Returning true consumes every event, so the views below get none even when no child
        // handles it.
        return true;
    }

    /**
     * Runs the dismiss animator, then removes the overlay from the target.
     */
    public void dismiss() {
        TooltipAnimator.EndListener remove = new TooltipAnimator.EndListener() {
            @Override
            public void onEnd() {
                target.removeView(TooltipView.this);
            }
        };
        if (dismissAnimator == null) {
            // Without an animator the overlay is removed at once.
            remove.onEnd();
        } else {
            dismissAnimator.createAnimator(this, remove).start();
        }
    }
}
