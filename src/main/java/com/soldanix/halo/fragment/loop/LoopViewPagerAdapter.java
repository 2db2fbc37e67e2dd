package com.soldanix.halo.fragment.loop;

import android.view.View;

import com.soldanix.halo.adapter.ModeViewPagerAdapter;

import java.util.List;

/**
 * The loop tab's pages: the same pager over a list of views as the mode screens use.
 */
public class LoopViewPagerAdapter extends ModeViewPagerAdapter {
	public LoopViewPagerAdapter(List<View> viewList) {
		super(viewList);
	}
}
