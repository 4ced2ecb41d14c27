/*
 * Builds one equal-width text tab per page of the ViewPager given to setViewPager, and draws a 3dp
 * bar under the current tab. setViewPager puts the strip's own PageListener on the pager and then
 * builds the tabs, so it must be called before notifyDataSetChanged, which reads the pager. While
 * the pager scrolls, PageListener stores the page index and the fraction that onDraw uses to slide
 * the bar. A settled page also recolours the titles and scrolls the strip to centre its tab, and
 * each event is then passed on to the delegate listener.
 */
package com.gardevik.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.listener.OnTabClickListener;

/**
 * One tab per page of a ViewPager, titled by the pager adapter, with a bar under the selected
 * one. A tap on a tab shows its page. The strip is the pager's page listener and passes each
 * event on to the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private OnTabClickListener tabClickListener;
	private ViewPager.OnPageChangeListener delegatePageListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row across the whole strip. Will-not-draw is cleared
		// because a ViewGroup otherwise skips onDraw, which is where the bar is painted.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(Color.rgb(0x2b, 0x8c, 0xe0));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener the pager already had, so other code must use
		// setOnPageChangeListener to keep hearing page events.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** Rebuilds the tabs from the pager adapter's pages and titles. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A page with no title is labelled by its 1-based number, so page 0 shows "1".
			tab.setText(title == null ? String.valueOf(i + 1) : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
					if (tabClickListener != null) {
						tabClickListener.onTabClick(position);
					}
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		updateTabColors();
		invalidate();
	}

	/**
	 * Gives the tab at currentPosition the bar's colour and every other tab dark grey. It runs
	 * only on a rebuild and on a settled page, never during a drag.
	 */
	private void updateTabColors() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? indicatorPaint.getColor() : Color.DKGRAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Between pages the bar slides toward the next tab. With the current tab at 0–100, the
		// next tab at 100–200 and an offset of 0.25, the bar spans 25 to 125.
		if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the bar moves while dragging; the titles keep their colours until
			// onPageSelected runs.
			if (position < tabsContainer.getChildCount()) {
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentOffset = 0;
			updateTabColors();
			invalidate();
			if (position < tabsContainer.getChildCount()) {
				View tab = tabsContainer.getChildAt(position);
				// Centres the selected tab in the strip. A tab at left 300 and width 100 in a 400
				// px strip gives a scroll of 300 - (400 - 100) / 2 = 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
