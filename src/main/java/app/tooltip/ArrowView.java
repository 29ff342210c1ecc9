package app.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The arrow of a bubble: a filled triangle with a shadow and an optional stroke along its two
 * free sides. The base is left open so the arrow merges with the bubble's border.
 */
public class ArrowView extends View {

    public enum Direction {UP, DOWN, LEFT, RIGHT}

    /**
     * Only the fill carries the shadow; the stroke draws without one.
     */
    private Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint stroke;
    private Path path = new Path();
    private Direction direction;
    private int shadowSize;

    public ArrowView(Context context) {
        super(context);
    }

    /**
     * Sets the fill colour of the triangle, not a view background.
     */
    @Override
    public void setBackgroundColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    /**
     * Until this is called, no stroke is drawn.
     */
    public void setStroke(int width, int color) {
        stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(width);
        stroke.setColor(color);
        invalidate();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
        // A black shadow at alpha 80 of 255, blurred by shadowSize pixels on every side.
        fill.setShadowLayer(shadowSize, 0, 0, Color.argb(80, 0, 0, 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A centred bubble gets no direction and no arrow.
        if (direction == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float s = shadowSize;
        // The path is reused across draws and rebuilt from scratch each time.
        path.reset();
        // base corner, tip, base corner; the tip stays shadowSize inside the view
        switch (direction) {
            case UP:
                path.moveTo(s, h);
                path.lineTo(w / 2, s);
                path.lineTo(w - s, h);
                break;
            case DOWN:
                path.moveTo(s, 0);
                path.lineTo(w / 2, h - s);
                path.lineTo(w - s, 0);
                break;
            case LEFT:
                path.moveTo(w, s);
                path.lineTo(s, h / 2);
                path.lineTo(w, h - s);
                break;
            // RIGHT.
            default:
                path.moveTo(0, s);
                path.lineTo(w - s, h / 2);
                path.lineTo(0, h - s);
        }
        // Filling closes the triangle implicitly. The stroke path stays open, so the base gets no
        // line.
        canvas.drawPath(path, fill);
        if (stroke != null) {
            canvas.drawPath(path, stroke);
        }
    }
}
