/*
 * Drives ViewPager_Activity as the launcher starts it, optionally with a "position" extra. Each
 * test checks the pager's current item together with what shown reads off the screen: the day
 * title and which of that day's dots is selected. Moves come from setting the pager directly, from
 * the next, previous and go-to buttons, and from the go-to dialog's NumberPicker. A tap on a page
 * is followed into FullPreviewActivity.
 */
package com.ixromex.learn.englishin.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The book reader's jobs, through the activity as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

	static ViewPager_Activity open(int position) {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// A negative position leaves the extra out, so the activity's own default applies; opening
		// with -1 lands on page 0.
		if (position >= 0) {
			intent.putExtra("position", position);
		}
		return Robolectric.buildActivity(ViewPager_Activity.class, intent).setup().get();
	}

	/** Title, then for each dot 1 when it is drawn selected, else 0. */
	static String shown(ViewPager_Activity activity) {
		// The trailing space separates the title from the dot digits: "Day 1 10" is the title "Day
		// 1" with two dots, the first one selected.
		StringBuilder shown = new StringBuilder(((TextView) activity.findViewById(R.id.text_countdetal)).getText() + " ");
		LinearLayout dots = activity.findViewById(R.id.viewPagerCountDots);
		for (int i = 0; i < dots.getChildCount(); i++) {
			BitmapDrawable dot = (BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable();
			// Pixel (6, 6) of each dot is compared with 0xFFFF6F00, and only an exact ARGB match
			// counts as selected.
			shown.append(dot.getBitmap().getPixel(6, 6) == 0xFFFF6F00 ? 1 : 0);
		}
		return shown.toString();
	}

	@Test
	public void opensAtThePositionGivenWithItsDayAndDot() {
		ViewPager_Activity activity = open(-1);
		assertEquals(0, activity.mViewPager.getCurrentItem());
		assertEquals(102, activity.mViewPager.getAdapter().getCount());
		assertEquals("Day 1 10", shown(activity));

		activity = open(7);
		assertEquals(7, activity.mViewPager.getCurrentItem());
		// Page 7 is the second of day 3's two pages.
		assertEquals("Day 3 01", shown(activity));
	}

	@Test
	public void swipeFollowsTheNewPagesDay() {
		ViewPager_Activity activity = open(0);
		activity.mViewPager.setCurrentItem(11);
		// Page 11 is the middle one of day 5's three pages.
		assertEquals("Day 5 010", shown(activity));
	}

	@Test
	public void nextAndPreviousWrapAtBothEnds() {
		ViewPager_Activity activity = open(0);
		activity.findViewById(R.id.prev_image).performClick();
		// Previous at page 0 wraps to the last page, 101, whose day 37 has only one page.
		assertEquals(101, activity.mViewPager.getCurrentItem());
		assertEquals("Day 37 1", shown(activity));
		// Next from 101 wraps to 0, next again reaches page 1 (day 1's second dot), and previous
		// then returns to 0.
		activity.findViewById(R.id.next_image).performClick();
		assertEquals(0, activity.mViewPager.getCurrentItem());
		activity.findViewById(R.id.next_image).performClick();
		assertEquals("Day 1 01", shown(activity));
		activity.findViewById(R.id.prev_image).performClick();
		assertEquals(0, activity.mViewPager.getCurrentItem());
	}

	@Test
	public void goToDayMovesToThatDaysFirstPage() {
		ViewPager_Activity activity = open(0);
		activity.findViewById(R.id.goto_image).performClick();
		NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
		assertEquals(1, picker.getMinValue());
		assertEquals(37, picker.getMaxValue());
		// What a turn of the wheel does: set the value and tell the listener.
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
				ClassParameter.from(int.class, 31), ClassParameter.from(boolean.class, true));
		// Picking day 31 jumps to page 86, the first of that day's four pages.
		assertEquals(86, activity.mViewPager.getCurrentItem());
		assertEquals("Day 31 1000", shown(activity));
	}

	@Test
	public void tapOnAPageOpensItsFullPreview() {
		ViewPager_Activity activity = open(0);
		activity.mViewPager.getChildAt(0).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// This extra holds the asset path that FullPreviewActivity opens.
		assertEquals("imagefolder/page_000.png", preview.getStringExtra("fileName"));

		FullPreviewActivity full = Robolectric.buildActivity(FullPreviewActivity.class, preview).setup().get();
		ImageView shown = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		// A width of 240 shows the asset was decoded into the view rather than left empty.
		assertEquals(240, shown.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void backClosesTheReader() {
		ViewPager_Activity activity = open(0);
		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
