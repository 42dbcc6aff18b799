/*
 * Exercises the reader's share, wallpaper and download buttons under Robolectric. Each test opens
 * ViewPager_Activity at page 0 through ViewPagerActivityTest.open, clicks a button and checks what
 * the shadows recorded: started intents, the system wallpaper bitmap, files under external storage
 * and the latest toast. In some tests storage is granted on the application beforehand, so the
 * action runs at once. In others it is left ungranted, so the click starts Dexter's
 * DexterActivity, which the test builds from that intent and answers through answer.
 */
package com.ixromex.learn.englishin.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Share, set wallpaper and download, from the reader's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {

	/**
	 * answer sends back exactly two results, one for each entry here, so this array must keep two
	 * elements.
	 */
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};

	/**
	 * Granting before the activity opens lets the buttons act without Dexter's prompt.
	 */
	static ViewPager_Activity openWithStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		return ViewPagerActivityTest.open(0);
	}

	static void assertDownloaded() {
		// With no Tohfa folder, listFiles gives null, so a missing download fails on files.length
		// with a NullPointerException rather than an assertion message.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Tohfa").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpeg") && files[0].length() > 0);
		assertEquals("Image Download", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheStoredPageAsJpeg() {
		ViewPager_Activity activity = openWithStorage();
		activity.findViewById(R.id.share_image).performClick();
		// The chooser is read from the activity's shadow here, while the permission tests read the
		// application's shadow.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share sends a content URI with the media authority, not a file path.
		assertEquals("content", stored.getScheme());
		assertEquals("media", stored.getAuthority());
	}

	@Test
	public void shareSharesNothingWhenDeniedAndAsksAgainOnTheNextTap() {
		Application app = RuntimeEnvironment.getApplication();
		ViewPager_Activity activity = ViewPagerActivityTest.open(0);
		activity.findViewById(R.id.share_image).performClick();
		answer(Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get(), PackageManager.PERMISSION_DENIED);
		// Null means the denial started no chooser or any other activity on the application.
		assertNull(shadowOf(app).getNextStartedActivity());

		// After one denial, marking each permission as needing a rationale matches the system's
		// state for the second request.
		for (String permission : STORAGE) {
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		}
		activity.findViewById(R.id.share_image).performClick();
		DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// Granting on the application before answering lets any permission check made after the
		// result see both permissions held.
		shadowOf(app).grantPermissions(STORAGE);
		answer(dexter, PackageManager.PERMISSION_GRANTED);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Answers the storage request that Dexter's prompt made of the system, and drops its dialog. */
	static void answer(DexterActivity dexter, int result) {
		// The request code of Dexter's own request is reused, so the result arrives as the reply
		// to that request.
		int request = shadowOf(dexter).getLastRequestedPermission().requestCode;
		shadowOf(dexter).clearNextStartedActivities();
		dexter.onRequestPermissionsResult(request, STORAGE, new int[] {result, result});
	}

	@Test
	public void setWallpaperScalesThePageToTheDisplay() {
		ViewPager_Activity activity = ViewPagerActivityTest.open(0);
		activity.findViewById(R.id.setwall_image).performClick();
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The wallpaper must match the display's pixel width and height, which shows the page
		// bitmap was scaled before it was set.
		assertEquals(display.widthPixels, wallpaper.getWidth());
		assertEquals(display.heightPixels, wallpaper.getHeight());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadWritesTheShownPageToTohfa() {
		ViewPager_Activity activity = openWithStorage();
		activity.findViewById(R.id.setwall_down).performClick();
		assertDownloaded();
	}

	@Test
	public void downloadAsksForStorageFirstWhenNotGranted() {
		Application app = RuntimeEnvironment.getApplication();
		ViewPager_Activity activity = ViewPagerActivityTest.open(0);
		activity.findViewById(R.id.setwall_down).performClick();
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(DexterActivity.class.getName(), prompt.getComponent().getClassName());
		// Before the grant, no Tohfa folder exists, so listFiles returns null.
		assertEquals(null, new File(Environment.getExternalStorageDirectory(), "Tohfa").listFiles());

		DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, prompt).setup().get();
		shadowOf(app).grantPermissions(STORAGE);
		answer(dexter, PackageManager.PERMISSION_GRANTED);
		assertDownloaded();
	}
}
