/*
 * Fills the screen with one image decoded from the app's assets, at the path carried by the
 * launching intent's "fileName" extra.
 */
package com.ixromex.learn.englishin.urdu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the asset image named by the "fileName" extra across the screen.
 */
public class FullPreviewActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		// FIT_XY stretches the picture over the whole view and does not keep its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			InputStream ims = getAssets().open(getIntent().getStringExtra("fileName"));
			image.setImageDrawable(Drawable.createFromStream(ims, null));
		} catch (IOException e) {
			// The error is only printed, and the view is still set below, so a failed open leaves
			// an empty screen.
			e.printStackTrace();
		}
		setContentView(image);
	}
}
