package com.wi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with an optional IndexScroller: the letter strip shows while the list scrolls and
 * fades once it stops. Without fast scroll, or in search mode, the list behaves as a plain list.
 */
public class CountryListView extends ListView {
	// No initializer: AbsListView's constructor already calls setFastScrollEnabled.
	private IndexScroller scroller;
	private boolean inSearchMode = false;

	public CountryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events still arrive while fast scroll is off and there is no scroller.
				if (scroller == null)
					return;
				// Any non-idle state, whether dragging or flinging, shows the strip; only idle
				// lets it fade.
				if (scrollState == SCROLL_STATE_IDLE)
					scroller.onScrollIdle();
				else
					scroller.show();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Disabling drops the scroller; enabling again while one exists keeps it.
		if (!enabled)
			scroller = null;
		else if (scroller == null)
			scroller = new IndexScroller(getContext(), this);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Drawn after super, so the strip lies over the rows.
		if (scroller != null && !inSearchMode)
			scroller.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The strip gets the touch first, so a tap on a letter does not also scroll the list.
		if (scroller != null && !inSearchMode && scroller.onTouchEvent(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The scroller gets every size change so it can lay itself out against the list.
		if (scroller != null)
			scroller.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Each new adapter is passed on to the scroller.
		if (scroller != null)
			scroller.setAdapter(adapter);
	}

	/**
	 * Hides the letter strip while a filtered list is shown.
	 */
	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		// invalidate forces a redraw, so draw sees the new flag at once.
		invalidate();
	}
}
