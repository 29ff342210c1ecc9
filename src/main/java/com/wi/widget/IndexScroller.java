/*
 * Draws a letter index strip along the right edge of a ListView and turns touches on it into jumps
 * to the matching section. The host view must forward onSizeChanged, onDraw, onTouchEvent and
 * scroll-idle events; onSizeChanged creates the bounds that drawing and touch tests use, so it
 * must run before either. Visibility runs through four states, HIDDEN, FADE_IN, VISIBLE and
 * FADE_OUT, with a Handler stepping alpha every 10 ms and invalidating the list so onDraw repaints
 * at the new opacity. Section labels and positions come from the adapter's SectionIndexer, picked
 * up in setAdapter.
 */
package com.wi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {
	private float density;
	private float scaledDensity;
	private float alpha;
	private float overlaySize;
	private int   width;
	private int   height;
	private boolean autoHide = false;
	private float   padding;
	private float   radius;
	private RectF   bounds;
	private Paint   bgPaint   = new Paint();
	private Paint   textPaint = new Paint();
	private boolean showBackground = true;
	private int backgroundColor = Color.BLACK;
	private int textColor = Color.WHITE;
	
	private static final int STATE_HIDDEN = 0;
	private static final int STATE_FADE_IN = 1;
	private static final int STATE_VISIBLE = 2;
	private static final int STATE_FADE_OUT = 3;
	private int state = STATE_HIDDEN;
	
	private int selectedIndex = -1;

	private boolean dragging = false;
	
	private ListView listView = null;
	private SectionIndexer sectionIndexer = null;
	private String[] sections = null;

	public IndexScroller(Context context, ListView lv) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		listView = lv;
		// The list must already have its adapter, or sections stay null and nothing but the
		// background is drawn.
		setAdapter(listView.getAdapter());

		overlaySize = 20 * density;
		padding = 10 * density;
		radius  =  5 * density;

		bgPaint.setAntiAlias(true);
		
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(scaledDensity * 12);
	}
	
	private boolean isInBounds(float x, float y) {
		return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
	}

	
	/**
	 * Each message advances one fade step; VISIBLE and HIDDEN return before invalidating and
	 * rescheduling, which ends the loop.
	 */
	private Handler handler = new Handler() {
		
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (state) {
					case STATE_FADE_IN:
						// Alpha closes 20% of the remaining gap per step: 0, 0.2, 0.36, 0.488 and
						// so on; 1 - alpha is 0.8^n, which falls below 0.1 at n = 11, so a fade-in
						// takes about 11 steps.
						alpha += (1.0f - alpha) * 0.2;
						
						if (alpha > 0.9) {
							alpha = 1;
							setState(STATE_VISIBLE);
						}

						break;
						
					case STATE_FADE_OUT:
						// Fade-out mirrors this: alpha is 0.8^n, dropping under 0.1 after 11
						// steps.
						alpha -= alpha * 0.2;
						
						if (alpha < 0.1) {
							alpha = 0;
							setState(STATE_HIDDEN);
						}
						
						break;
						
					case STATE_VISIBLE:
						if (autoHide)
							setState(STATE_FADE_OUT);
						
						return;

					default:
						return;
				}
				
				listView.invalidate();
				
				scheduleStep(10);
			}
	};

	/**
	 * Removing pending what=0 messages first keeps at most one step queued, so repeated calls
	 * don't speed up the fade.
	 */
	private void scheduleStep(long delay) {
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0,SystemClock.uptimeMillis() + delay);
	}
	   
   /**
    * Maps a y coordinate to a section by splitting the padded strip into equal cells. With padding
    * 10, bounds.top 10, height 400 and 26 sections each cell is 380/26 ≈ 14.6, so y = 120 gives
    * (120 - 10 - 10) / 14.6 ≈ 6.8, section 6; points above or below the cells clamp to the first
    * or last section.
    */
   private int getSectionForY(float y) {
   	if(sections == null || sections.length == 0)
   		return 0;
   	
   	if(y < bounds.top + padding)
   		return 0;
   	
   	if(y >= bounds.top + bounds.height() - padding)
   		return sections.length - 1;
   	
      return (int) ((y - bounds.top - padding) / 
               ((bounds.height() - padding * 2) / sections.length));
   }

	private void setState(int _state) {
		if (_state < STATE_HIDDEN || _state > STATE_FADE_OUT)
			return;
		
		state = _state;
		switch (state) {
		case STATE_HIDDEN:
			handler.removeMessages(0);
			break;
			
		case STATE_FADE_IN:
			alpha = 0.0f;
			scheduleStep(0);
			break;
			
		case STATE_VISIBLE:
			handler.removeMessages(0);
			break;
						
		// Alpha resets to full and the first fade step waits 3000 ms, so the strip stays fully
		// shown for three seconds before fading.
		case STATE_FADE_OUT:
			alpha = 1.0f;
			scheduleStep(3000);
			break;
		}
	}

	public void onDraw(Canvas canvas) { 	
		if (state == STATE_HIDDEN)
			return;
		
		if (showBackground) {
			drawBackground(canvas);
		}
		
		if(sections != null && sections.length > 0) {
			drawPreviewBubble(canvas);
			drawSectionLetters(canvas);
		}
	}

	
	/**
	 * The bubble is a square centred in the view whose side is the 50sp text height plus twice the
	 * radius; the letter is centred horizontally and its baseline sits radius below the top.
	 */
	public void drawPreviewBubble(Canvas canvas) {
		if(selectedIndex >= 0) {
			Paint previewPaint = new Paint();
			previewPaint.setColor(Color.BLACK);
			previewPaint.setAlpha(96);
			previewPaint.setAntiAlias(true);
			previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
			
			Paint previewTextPaint = new Paint();
			previewTextPaint.setColor(Color.WHITE);
			previewTextPaint.setAntiAlias(true);
			previewTextPaint.setTextSize(50 * scaledDensity);

			
			float previewTextWidth = previewTextPaint.measureText(sections[selectedIndex]);
			float previewSize = 2 * radius + previewTextPaint.descent() - previewTextPaint.ascent();
			RectF previewRect = new RectF((width - previewSize) / 2
					, (height - previewSize) / 2
					, (width - previewSize) / 2 + previewSize
					, (height - previewSize) / 2 + previewSize);
			
			canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
			canvas.drawText(sections[selectedIndex], previewRect.left + (previewSize - previewTextWidth) / 2 - 1, 
			previewRect.top + radius - previewTextPaint.ascent() + 1, previewTextPaint);
		}
	}
	
	public void drawBackground(Canvas canvas) {
		bgPaint.setColor(backgroundColor);
		// The background peaks at alpha 64 of 255 while the letters below scale to 255, so the
		// strip stays translucent at full visibility.
		bgPaint.setAlpha((int) (64 * alpha));
		canvas.drawRoundRect(bounds, 5 * density, 5 * density, bgPaint);
	}
	
	public void drawSectionLetters(Canvas canvas) {
		textPaint.setColor(textColor);
		textPaint.setAlpha((int)(255 * alpha));
		
		float sectionHeight = (bounds.height() - 2 * padding) / sections.length;
		// textPadding centres each glyph vertically in its cell; subtracting ascent, which is
		// negative, moves from the glyph top to the baseline.
		float textPadding = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;
		
		for(int i = 0; i < sections.length; i++) {
			float paddingLeft = (overlaySize - textPaint.measureText(sections[i])) / 2;
			canvas.drawText(sections[i], bounds.left + paddingLeft
				, bounds.top + padding + i * sectionHeight + textPadding - textPaint.ascent(), textPaint);
		}
	}

	public void onScrollIdle() {
		if (state == STATE_VISIBLE) {
			setState(STATE_FADE_OUT);
		}
	}
	
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width  = w;
		height = h;
		// The strip is overlaySize wide, inset by padding from the right, top and bottom; at
		// density 2 and width 1080 that is x 1020 to 1060.
		bounds = new RectF(width - padding - overlaySize, padding, 
				width - padding, height - padding);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				
				// A touch-down claims the gesture only while the strip is on screen and the point
				// passes isInBounds; returning true keeps later moves coming here.
				if (state != STATE_HIDDEN && isInBounds(ev.getX(), ev.getY())) {
					setState(STATE_VISIBLE);
					dragging = true;
					selectedIndex = getSectionForY(ev.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
					return true;
				}
				
				break;
			
			case MotionEvent.ACTION_MOVE:
				if(dragging) {
					if (isInBounds(ev.getX(), ev.getY()))  {
						selectedIndex = getSectionForY(ev.getY());
						listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
					}
					// Moves stay consumed while dragging even outside the strip, but then leave
					// the selection unchanged.
					return true;
				}
				break;
	            
			case MotionEvent.ACTION_UP:
				// Clearing selectedIndex hides the preview bubble on the next draw; the up event
				// itself is not consumed.
				if (dragging) {
					dragging = false;
					selectedIndex = -1;
				}
				if (autoHide && state == STATE_VISIBLE)
					setState(STATE_FADE_OUT);
				break;
		}
		return false;
	}
	
	/**
	 * A SectionIndexer adapter wins first; the two country adapters hand over their own indexers.
	 * getSections must return a String array for the casts, and an adapter matching none of these
	 * leaves the previous sections in place.
	 */
	public void setAdapter(Adapter adapter) {
		if(adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer) adapter;
			sections = (String[]) sectionIndexer.getSections();
		}
		else if (adapter instanceof CountryAdapter) {
			sectionIndexer = ((CountryAdapter)adapter).getSectionIndexer();
			sections = (String[]) sectionIndexer.getSections();
		}
		else if (adapter instanceof CountryAdapter2) {
			sectionIndexer = ((CountryAdapter2)adapter).getSectionIndexer();
			sections = (String[]) sectionIndexer.getSections();
		}
		
	}
	
	public void setAutoHide(boolean enabled) {
		autoHide = enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setShowBackground(boolean show) {
		showBackground = show;
	}

	/**
	 * Restarting FADE_OUT resets alpha to 1 and pushes the first fade step another 3000 ms out;
	 * FADE_IN and VISIBLE are left alone.
	 */
	public void show() {
		// Fade in when hidden; restart the fade-out when already fading out
		if (state == STATE_HIDDEN)
			setState(STATE_FADE_IN);
		else if (state == STATE_FADE_OUT)
			setState(STATE_FADE_OUT);
	}
}
