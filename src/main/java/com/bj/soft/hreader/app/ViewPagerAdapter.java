/*
 * Pager adapter over views built in advance; each page is added to the container when the pager
 * asks and removed when it drops it, so the same View objects come back.
 */
package com.bj.soft.hreader.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// The home pages, fixed views in list order.
final class ViewPagerAdapter extends PagerAdapter {
	private List pages;

	ViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
