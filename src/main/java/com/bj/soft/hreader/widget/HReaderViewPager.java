/*
 * A ViewPager whose swipe handling can be switched off while the app runs. When the flag is false,
 * both touch hooks return false without reaching the superclass, so drags never move pages;
 * setCurrentItem still does.
 */
package com.bj.soft.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping a page can turn off (setPagesSliderInteractive); tabs still switch.
 */
public class HReaderViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public HReaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	public boolean isPagingEnabled() {
		return pagingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}
}
