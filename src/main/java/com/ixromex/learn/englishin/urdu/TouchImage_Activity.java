package com.ixromex.learn.englishin.urdu;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of one page of the reader's pager.
 */
public class TouchImage_Activity extends ImageView {

	/**
	 * With only this constructor, the view can be built in code but not inflated from XML.
	 */
	public TouchImage_Activity(Context context) {
		super(context);
	}
}
