package com.example.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The reader's pager, as inflated from activity_viewpager.
 */
public class ExtendedViewPager extends ViewPager {

	/**
	 * Layout inflation calls this two-argument constructor, so removing it breaks inflating the
	 * pager.
	 */
	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
