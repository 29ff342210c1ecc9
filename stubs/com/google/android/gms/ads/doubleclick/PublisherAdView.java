// Stand-in for Google Mobile Ads (play-services-ads 19.x) PublisherAdView: the real SDK needs Google
// Play services, which cannot run here. A plain view: loadAd "loads" a banner, drawn as one amber
// rectangle with the word "Ad" in black (nothing before it loads or after destroy), and a tap on a
// loaded banner is an ad click, reported to the listener as the real SDK does.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {
    private AdListener listener;
    private boolean loaded;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublisherAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        loaded = true;
        invalidate();
        // This is called before loadAd returns, while the real SDK loads over the network and
        // reports later, or reports a failure.
        if (listener != null)
            listener.onAdLoaded();
    }

    public void destroy() {
        loaded = false;
        invalidate();
    }

    public void pause() {}

    public void resume() {}

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A 320x50 dp banner, the size the app's banners have.
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * dp), widthSpec), resolveSize((int) (50 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded)
            return;
        paint.setColor(0xFFFFC107);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded && listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
        return true;
    }
}
