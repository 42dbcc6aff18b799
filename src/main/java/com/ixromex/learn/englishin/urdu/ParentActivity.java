package com.ixromex.learn.englishin.urdu;

import android.app.Activity;

/**
 * Base of the app's activities.
 */
public class ParentActivity extends Activity {

	/** Colours the status bar of the given activity with a colour resource. */
	public void setStatusBarColor(Activity activity, int color) {
		// color is a colour resource id, not an ARGB value, and is resolved here.
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(color));
	}
}
