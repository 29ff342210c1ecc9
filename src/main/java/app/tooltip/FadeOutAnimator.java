package app.tooltip;

/**
 * Fades the view out.
 */
public class FadeOutAnimator extends FadeInAnimator {

    /**
     * The same animator with the alpha running from 1 to 0.
     */
    public FadeOutAnimator() {
        super(1f, 0f);
    }
}
