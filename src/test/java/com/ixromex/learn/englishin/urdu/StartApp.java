package com.ixromex.learn.englishin.urdu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, as a launcher would: not a test, run it with
 * mvn -B -ntp test -Dtest=StartApp. Prints what the reader shows and saves the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the manifest's launcher entry, so whichever activity is named
		// there starts.
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();
		// This cast fails unless the launcher activity is the reader.
		ViewPager_Activity reader = (ViewPager_Activity) activity;
		System.out.println("Started " + activity.getComponentName().flattenToShortString());
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.text_countdetal)).getText());
		System.out.println("Page: " + reader.mViewPager.getCurrentItem());
		View screen = activity.getWindow().getDecorView();
		// The decor view has a size only after setup() lays it out. ARGB_8888 keeps full colour.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so a target directory must exist in the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/screen.png");
	}
}
