package app.tooltip;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animator for Tooltip.
 */
public abstract class TooltipAnimator {

    /**
     * Both constants are null; passing them means "no animator" or "no listener".
     */
    public static final TooltipAnimator NO_ANIMATION = null;
    public static final EndListener NO_LISTENER = null;

    /**
     * Create an animator for the given view, without an end listener.
     *
     * @param view the view to animate
     * @return the animator
     */
    public ValueAnimator animate(View view) {
        // createAnimator implementations must accept a null listener, because this call always
        // passes NO_LISTENER.
        return createAnimator(view, NO_LISTENER);
    }

    /**
     * Create the animator for the given view.
     *
     * @param view             the view you want to animate
     * @param animatorListener listener for the end of the animation, may be null
     * @return the animator
     */
    public abstract ValueAnimator createAnimator(View view, EndListener animatorListener);


    /**
     * Default duration of 300 ms; subclasses read or change it.
     */
    protected int durationMillis = 300;
    protected long startDelay;

    public interface EndListener {

        /**
         * Called when the animation ends
         */
        void onEnd();
    }
}
