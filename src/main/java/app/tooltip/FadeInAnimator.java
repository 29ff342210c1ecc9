/*
 * Builds an alpha ObjectAnimator that runs from the from value to the to value, with the duration
 * and start delay held by TooltipAnimator. It calls the optional end listener when the animation
 * finishes. The public constructor fades from 0 to 1, and the protected one lets a subclass pick
 * other values.
 */
package app.tooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades the view in; FadeOutAnimator reuses it with the values swapped.
 */
public class FadeInAnimator extends TooltipAnimator {

    private float from;
    private float to;

    public FadeInAnimator() {
        this(0f, 1f);
    }

    protected FadeInAnimator(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public ValueAnimator createAnimator(View view, final EndListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(durationMillis);
        animator.setStartDelay(startDelay);
        // With a null listener no callback is attached; otherwise the callback also runs after a
        // cancel, since Android calls onAnimationEnd then too.
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }
            });
        }
        return animator;
    }
}
