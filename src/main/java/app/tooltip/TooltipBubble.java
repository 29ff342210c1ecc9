/*
 * Builds a speech-bubble tooltip view: a container holding a bubble with an optional title, image
 * and message, plus an arrow on the side given by the tooltip's placement. The nested Builder
 * fills the configuration fields, turning dimension and color resource ids into pixels and colors.
 * createView first runs applyPlacement, which fills the two rule lists, margins, gravity and arrow
 * direction; createArrow and the bubble then read those values. onUpdate uses the tooltip, parent,
 * arrow and bubble stored by createView, so it must run after it. It moves the arrow toward the
 * positioner's point and, for side placements, moves the bubble along with it.
 */
package app.tooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.tooltip.layout.LayoutRenderer;

import com.wi.countryfacts.R;

import java.util.ArrayList;

public class TooltipBubble extends LayoutRenderer {

    /**
     * Stored by createView and read later by onUpdate through updateArrowPosition.
     */
    private Tooltip tooltip;
    private ViewGroup parent;

    /* Arrow properties */
    private int arrowWidth;
    private int arrowHeight;
    private int arrowGravity;
    /**
     * Arrow offsets computed by updateArrowPosition and applied in onUpdate; they shift the arrow
     * from its centered layout position.
     */
    private float translationX;
    private float translationY;
    private int outerMarginLeft;
    private int outerMarginTop;
    private int outerMarginRight;
    private int outerMarginBottom;
    private int shadowSize;
    private ArrowView arrow;
    private ArrowView.Direction arrowDirection;
    /**
     * Rules for the bubble inside the container, while centerRulesList holds the arrow's rules;
     * applyPlacement rebuilds both on every call.
     */
    private ArrayList<Integer> rulesList;
    private ArrayList<Integer> centerRulesList;

    /* Bubble properties */
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    private LinearLayout bubble;
    private int backgroundColor;
    private boolean hasStroke;
    private int strokeColor;
    private int strokeWidth;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /* Tip properties */
    private int imageResId;
    private CharSequence titleText;
    private int titleStyle;
    private CharSequence messageText;
    private int messageStyle;
    private ImageView image;


    /**
     * Reuses the given ImageView if there is one, else makes a new one; imageResId -1 means no
     * resource, so a supplied image keeps its own picture. The margins are raw pixels, 20 above
     * and 50 below, and weight 1 lets the image take spare height in the vertical bubble.
     */
    private ImageView createImage(Context context, ImageView image, int imageResId) {
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        );
        iconParams.setMargins(0, 20, 0, 50);
        ImageView customImage = (image == null) ? new ImageView(context) : image;
        // a resource id, if given, sets the image
        if (imageResId != -1) {
            customImage.setImageResource(imageResId);
        }
        // style image views
        customImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        customImage.setAdjustViewBounds(true);
        customImage.setLayoutParams(iconParams);

        return customImage;
    }

    private View createMessage(Context context) {
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        TextView text = new TextView(context);
        text.setLayoutParams(messageParams);

        // The span runs from 0 to the full length, so messageStyle applies to the whole message;
        // the text sits inside a ScrollView so a long message can scroll within the bubble.
        SpannableString messageSS = new SpannableString(messageText);
        messageSS.setSpan(new TextAppearanceSpan(context, messageStyle), 0, messageSS.length(), 0);
        text.setText(messageSS);

        ScrollView scrollText = new ScrollView(context);
        scrollText.setLayoutParams(messageParams);
        scrollText.addView(text);

        return scrollText;
    }

    private View createTitle(Context context) {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The 20 px bottom margin separates the title from the image or message below it.
        titleParams.setMargins(0, 0, 0, 20);
        TextView title = new TextView(context);
        title.setLayoutParams(titleParams);

        SpannableString titleSS = new SpannableString(titleText);
        titleSS.setSpan(new TextAppearanceSpan(context, titleStyle), 0, titleSS.length(), 0);
        title.setText(titleSS);

        return title;
    }

    /**
     * Reads centerRulesList and arrowDirection, so it must run after applyPlacement. The arrow
     * takes the bubble's background color and, when set, the same stroke, so it matches the
     * bubble.
     */
    private void createArrow(Context context) {
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);

        for (Integer rule : centerRulesList) {
            arrowParams.addRule(rule);
        }
        arrow = new ArrowView(context);
        arrow.setBackgroundColor(backgroundColor);
        if (hasStroke) {
            arrow.setStroke(strokeWidth, strokeColor);
        }
        arrow.setDirection(arrowDirection);
        arrow.setShadowSize(shadowSize);
        arrow.setLayoutParams(arrowParams);
    }

    private void updateArrowPosition() {

        // Placement codes match applyPlacement: 0 and 2 put the arrow on a side, 1 and 3 at the
        // bottom or top.
        int placement = tooltip.getPlacement();

        switch (placement) {

            case 2: // arrow on the left
            case 0: // arrow on the right
                translationX = 0;
                // A side arrow is vertically centered, so its offset is the positioner's y less
                // half the parent height (integer division) and the status bar height; y 900,
                // height 1600 and status bar 60 give 900 - 800 - 60 = 40 px down.
                translationY = tooltip.getPositioner().getY() - (parent.getHeight() / 2) - ViewUtils.getStatusBarHeight(tooltip.getView().getContext());
                break;
            case 3: // arrow on top
            case 1: // arrow at the bottom
                // A top or bottom arrow is horizontally centered, so its offset is the
                // positioner's x less half the parent width; x 300 with width 1080 gives 300 - 540
                // = -240 px, to the left.
                translationX = tooltip.getPositioner().getX() - (parent.getWidth() / 2);
                translationY = 0;
                break;
            default:
                translationX = 0;
                translationY = 0;
        }
    }


    /**
     * Each case zeroes the outer margin on the arrow's side, overriding the value
     * Builder.setMargins gave for that side; the other outer margins stay as set.
     */
    private void applyPlacement(Tooltip tooltip) {
        int placement = tooltip.getPlacement();
        this.centerRulesList = new ArrayList<>();
        this.rulesList = new ArrayList<>();

        switch (placement) {

            case 3: // arrow on top, pointing up
                rulesList.add(RelativeLayout.ALIGN_PARENT_TOP);
                centerRulesList.add(RelativeLayout.CENTER_HORIZONTAL);
                centerRulesList.add(RelativeLayout.ALIGN_PARENT_TOP);
                arrowGravity = Gravity.TOP;
                rightMargin = 0;
                leftMargin = 0;
                // The bubble starts arrowHeight minus stroke and shadow below the top; 50 - 2 - 8
                // = 40 px, so the arrow's base overlaps the bubble's stroke and shadow band by 10
                // px.
                topMargin = arrowHeight - strokeWidth - shadowSize;
                bottomMargin = 0;
                arrowDirection = ArrowView.Direction.UP;
                outerMarginTop = 0;
                break;
            case 0: // arrow on the right, pointing right
                rulesList.add(RelativeLayout.ALIGN_PARENT_RIGHT);
                centerRulesList.add(RelativeLayout.ALIGN_PARENT_RIGHT);
                centerRulesList.add(RelativeLayout.CENTER_VERTICAL);
                arrowGravity = Gravity.RIGHT;
                // Side placements leave a margin of the full arrowHeight, without the stroke and
                // shadow subtraction used for top and bottom.
                rightMargin = arrowHeight;
                leftMargin = 0;
                topMargin = bottomMargin = 0;
                arrowDirection = ArrowView.Direction.RIGHT;
                outerMarginRight = 0;
                break;
            case 2: // arrow on the left, pointing left
                rulesList.add(RelativeLayout.ALIGN_PARENT_LEFT);
                centerRulesList.add(RelativeLayout.CENTER_VERTICAL);
                centerRulesList.add(RelativeLayout.ALIGN_PARENT_LEFT);
                arrowGravity = Gravity.LEFT;
                rightMargin = 0;
                leftMargin = arrowHeight;
                topMargin = bottomMargin = 0;
                arrowDirection = ArrowView.Direction.LEFT;
                outerMarginLeft = 0;

                break;
            case 1: // arrow at the bottom, pointing down
                rulesList.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
                centerRulesList.add(RelativeLayout.CENTER_HORIZONTAL);
                centerRulesList.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowGravity = Gravity.BOTTOM;
                rightMargin = leftMargin = 0;
                topMargin = 0;
                bottomMargin = arrowHeight - strokeWidth - shadowSize;
                arrowDirection = ArrowView.Direction.DOWN;
                outerMarginBottom = 0;
                break;
            // Any other code centers the arrow in the container and the bubble horizontally, with
            // no margins and no offset; arrowDirection is not changed here.
            default:
                rulesList.add(RelativeLayout.CENTER_HORIZONTAL);
                centerRulesList.add(RelativeLayout.CENTER_IN_PARENT);
                arrowGravity = Gravity.CENTER;
                rightMargin = leftMargin = 0;
                topMargin = bottomMargin = 0;
                translationX = 0;
                translationY = 0;
        }
    }

    /**
     * An image is shown when an ImageView was supplied or the resource id is not -1.
     */
    private boolean hasImage() {
        return image != null || imageResId != -1;
    }

    @Override
    public View createView(Context context, Tooltip tooltip, ViewGroup parent) {
        this.tooltip = tooltip;
        this.parent = parent;
        applyPlacement(tooltip);

        createArrow(context);

        // The container fills the parent, with the arrow-side gravity and the outer margins left
        // by applyPlacement.
        FrameLayout.LayoutParams params = createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                arrowGravity, outerMarginLeft, outerMarginTop, outerMarginRight, outerMarginBottom
        );

        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(params);

        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        for (Integer rule : rulesList) {
            bubbleParams.addRule(rule);
        }

        bubbleParams.topMargin = topMargin;
        bubbleParams.bottomMargin = bottomMargin;
        bubbleParams.rightMargin = rightMargin;
        bubbleParams.leftMargin = leftMargin;

        bubble = new LinearLayout(context);
        bubble.setBackgroundResource(R.drawable.bubble_border_background);

        // The background must be a LayerDrawable whose top layer is a GradientDrawable, or these
        // casts throw ClassCastException; only that top layer takes the color and stroke.
        LayerDrawable layerDrawable = (LayerDrawable) bubble.getBackground().getCurrent();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(layerDrawable.getNumberOfLayers() - 1);

        gradientDrawable.setColor(backgroundColor);
        if (hasStroke) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }

        bubble.setLayoutParams(bubbleParams);
        bubble.setGravity(Gravity.CENTER);
        // Padding grows by stroke plus shadow so the content clears both; padding 16, stroke 2 and
        // shadow 8 give 26 px on each side.
        int strokeShadowSize = strokeWidth + shadowSize;
        bubble.setPadding(paddingLeft + strokeShadowSize, paddingTop + strokeShadowSize, paddingRight + strokeShadowSize, paddingBottom + strokeShadowSize);
        bubble.setOrientation(LinearLayout.VERTICAL);

        // Children go in the order title, image, message, each skipped when its value is absent.
        if (titleText != null) {
            View title = createTitle(context);
            bubble.addView(title);
        }

        if (hasImage()) {
            ImageView img = createImage(context, image, imageResId);
            bubble.addView(img);
        }

        if (messageText != null) {
            View message = createMessage(context);
            bubble.addView(message);
        }

        // The arrow is added after the bubble, so it is drawn on top where the two overlap.
        container.addView(bubble);
        container.addView(arrow);

        return container;
    }

    @Override
    public void onUpdate() {
        // Translations are set as absolute offsets from the arrow's layout position, so repeated
        // updates do not add up.
        updateArrowPosition();
        arrow.setTranslationX(translationX);
        arrow.setTranslationY(translationY);
        // with the arrow on the left or right, move the bubble so it stays level with the arrow
        if ((tooltip.getPlacement() == 2 || tooltip.getPlacement() == 0) &&
                arrow.getBottom() >= bubble.getBottom()) {
            // For side placements, when the arrow's bottom reaches below the bubble's, the bubble
            // moves by the gap between the two centers; arrow y 400 and height 50 against bubble y
            // 300 and height 100 give 425 - 350 = 75 px down.
            float y = arrow.getY() + arrow.getHeight() / 2 - bubble.getY() - bubble.getHeight() / 2;
            bubble.setTranslationY(y);
        }
    }

    /**
     * Every setter writes straight into one TooltipBubble, so build() returns that same instance
     * and later setter calls still change it.
     */
    public static class Builder {

        private TooltipBubble tooltip;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            tooltip = new TooltipBubble();
            // Defaults are no image resource (-1), a 50 by 50 px arrow, no stroke, and a shadow
            // size read from a dimension resource.
            tooltip.imageResId = -1;
            tooltip.arrowWidth = 50;
            tooltip.arrowHeight = 50;
            tooltip.hasStroke = false;
            tooltip.shadowSize = context.getResources().getDimensionPixelSize(R.dimen.shadow);
        }

        public TooltipBubble build() {
            return tooltip;
        }

        public TooltipBubble.Builder setBackgroundColor(int color) {
            tooltip.backgroundColor = color;
            return this;
        }

        /**
         * width is a dimension resource id and color a color resource id, both resolved now;
         * hasStroke makes createView apply the stroke to bubble and arrow.
         */
        public TooltipBubble.Builder setStroke(int width, int color) {
            tooltip.hasStroke = true;
            tooltip.strokeWidth = context.getResources().getDimensionPixelSize(width);
            tooltip.strokeColor = context.getResources().getColor(color);
            return this;
        }

        /**
         * Each argument is a dimension resource id converted to pixels here; createView adds
         * stroke and shadow on top of these values.
         */
        public TooltipBubble.Builder setPadding(int left, int top, int right, int bottom) {
            tooltip.paddingLeft = context.getResources().getDimensionPixelSize(left);
            tooltip.paddingTop = context.getResources().getDimensionPixelSize(top);
            tooltip.paddingRight = context.getResources().getDimensionPixelSize(right);
            tooltip.paddingBottom = context.getResources().getDimensionPixelSize(bottom);
            return this;
        }

        public TooltipBubble.Builder setMessageStyle(int style) {
            tooltip.messageStyle = style;
            return this;
        }

        public TooltipBubble.Builder setMessage(CharSequence text) {
            tooltip.messageText = text;
            return this;
        }

        public TooltipBubble.Builder setTitle(CharSequence text) {
            tooltip.titleText = text;
            return this;
        }

        /**
         * Argument order is left, top, right, bottom, each a dimension resource id.
         */
        public TooltipBubble.Builder setMargins(int left, int top, int right, int bottom) {
            // These outer margins go on the container, but applyPlacement later zeroes the one on
            // the arrow's side.
            tooltip.outerMarginLeft = context.getResources().getDimensionPixelSize(left);
            tooltip.outerMarginTop = context.getResources().getDimensionPixelSize(top);
            tooltip.outerMarginRight = context.getResources().getDimensionPixelSize(right);
            tooltip.outerMarginBottom = context.getResources().getDimensionPixelSize(bottom);
            return this;
        }

        public TooltipBubble.Builder setTitleStyle(int style) {
            tooltip.titleStyle = style;
            return this;
        }

    }
}
