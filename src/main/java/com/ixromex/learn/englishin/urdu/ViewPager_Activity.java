/*
 * Pages through the images in the "imagefolder" asset directory and lets the user share the
 * visible page, save it to external storage or set it as wallpaper. onCreate loads page groupings
 * from learn_english.json into learnEnglishData and the asset names into arrImagesStrings, then
 * hands both to the pager: TouchImageAdapter builds one image view per asset name, while
 * setCurrentPage maps a pager index to a group to set the header text and the dot row. Swipes, the
 * prev/next buttons and the day picker all change the pager's item, and onPageSelected then reruns
 * setCurrentPage and drawPageSelectionIndicators. Share and download both capture the pager's
 * drawing cache, and only after Dexter reports both storage permissions granted.
 */
package com.ixromex.learn.englishin.urdu;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.util.ExtendedViewPager;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.model.LearnEnglish;
import com.model.LearnEnglishPage;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ViewPager_Activity extends ParentActivity {

	/**
	 * Holds the last valid pager index (length - 1), not the image count; the prev and next
	 * buttons wrap around to and from it.
	 */
	private static int TOTAL_IMAGES = 0;
	ExtendedViewPager mViewPager;
	TouchImage_Activity img;
	/**
	 * Number of dots in the indicator row; stays 5 until setCurrentPage reads a matching group's
	 * count.
	 */
	private int dotsCount = 5;
	private ImageView[] dots;
	LinearLayout linearLayout;
	private int currentPosition = 0;
	/**
	 * Static and shared with TouchImageAdapter.getCount; listAssetFiles leaves it null when the
	 * folder is empty or cannot be listed.
	 */
	private static String[] arrImagesStrings = null;
	ImageView iv_back, imgsetwall, imgdown, imagprev, imagegoto, imagenext,
			imagesendmail;
	static Dialog d;
	TextView txtcount, tv;
	/**
	 * selectedDot is the index of the current page within its group's page list; it keeps its old
	 * value when a page matches no group.
	 */
	int pos, selectedDot = 0;
	String DefaultFolderName = "Tohfa";
	/**
	 * Filled by save() from the pager's drawing cache and then written out by saveImageToFolder.
	 */
	private Bitmap final_image;
	private String tempimagepath = null;
	List<LearnEnglishPage> learnEnglishData;
	String Foldername;
	/**
	 * Starts at 1 and goes up once per page selection, so the fifth selection makes it 6 and calls
	 * ad_view; after 66 there are no further calls.
	 */
	int counter = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		setStatusBarColor(ViewPager_Activity.this, R.color.status_bar_color);
		// Must run before setCurrentPage below, which reads learnEnglishData to find the page's
		// group.
		setJsonData();
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		mViewPager = findViewById(R.id.view_pager);
		imagprev = findViewById(R.id.prev_image);
		imagegoto = findViewById(R.id.goto_image);
		imagesendmail = findViewById(R.id.share_image);
		imagenext = findViewById(R.id.next_image);
		txtcount = findViewById(R.id.text_countdetal);
		imgsetwall = findViewById(R.id.setwall_image);
		imgdown = findViewById(R.id.setwall_down);


		Intent i = getIntent();
		pos = i.getIntExtra("position", 0);
		String title = i.getStringExtra("title");
		arrImagesStrings = listAssetFiles("imagefolder");

		mViewPager.setAdapter(new TouchImageAdapter());
		mViewPager.setCurrentItem(pos);
		TOTAL_IMAGES = arrImagesStrings.length - 1;

		// The intent's title is only a starting value; setCurrentPage overwrites it with the group
		// name when pos belongs to a group.
		txtcount.setText(title+"");
		Picasso.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + Foldername + "/" + mViewPager));
		setCurrentPage(pos);
		// Redraws the row with selectedDot, which setCurrentPage has just updated; when pos is in
		// no group this gives the default five dots with dot 0 selected.
		drawPageSelectionIndicators(selectedDot, true);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				setCurrentPage(pos);
				drawPageSelectionIndicators(selectedDot, true);
				counter++;
				if (counter==6||counter==12||counter==18||counter==24||counter==30||counter==36||counter==42||
						counter==48||counter==54||counter==60||counter==66){
					ad_view();
				}
			}
		});

		imagprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps backwards: on the first page i becomes -1, so the pager jumps to
				// TOTAL_IMAGES, the last page.
				currentPosition = mViewPager.getCurrentItem();
				int i = currentPosition - 1;
				if (i < 0) {
					i = TOTAL_IMAGES;
				}
				mViewPager.setCurrentItem(i);
			}
		});
		imagenext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				currentPosition = mViewPager.getCurrentItem();
				int i = currentPosition + 1;
				// Wraps forwards: on the last index the pager goes back to page 0 instead of past
				// the end.
				if (currentPosition == TOTAL_IMAGES) {
					i = 0;
				}
				mViewPager.setCurrentItem(i);

			}

		});

		imagegoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-applies the last stored currentPosition, which only the prev/next buttons and
				// show() update; show() then reads the pager's actual item.
				mViewPager.setCurrentItem(currentPosition);

				show();
			}
		});
		imagesendmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                Dexter.withContext(ViewPager_Activity.this)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // When either permission is refused the click does nothing and no
                                // message is shown.
                                if (!report.areAllPermissionsGranted()) {
                                    return;
                                }
                                // The drawing cache holds the pager as currently drawn; it is
                                // switched off again after sharing so the next capture is fresh.
                                mViewPager.setDrawingCacheEnabled(true);
                                Bitmap bitmapimage = mViewPager.getDrawingCache();
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmapimage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // Writes the bitmap into the media store under the title "Learn
                                // English"; a null result means the insert failed, so no chooser
                                // is opened.
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapimage, "Learn English", null);
                                if (path != null) {
                                    Uri imageUri = Uri.parse(path);
                                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    startActivity(Intent.createChooser(share, "Select"));
                                }
                                mViewPager.setDrawingCacheEnabled(false);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Lets the system permission dialog appear again rather than
                                // stopping the request.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
		});

		imgsetwall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mViewPager.buildDrawingCache();

				Bitmap bitmap = mViewPager.getDrawingCache();
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						displayMetrics);
				// Scales the captured pager to the display's pixel size, for example 1080 by 1920,
				// so the wallpaper fills the screen; the image stretches if the pager's aspect
				// ratio differs.
				int height = displayMetrics.heightPixels;
				int width = displayMetrics.widthPixels;
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width,
						height, true);
				try {
					myWallpaperManager.setBitmap(resizedBitmap);
					myWallpaperManager.suggestDesiredDimensions(width, height);
					Toast.makeText(ViewPager_Activity.this,
							"Wallpaper set", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {
					Toast.makeText(ViewPager_Activity.this,
							"Error setting wallpaper", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

        imgdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dexter.withContext(ViewPager_Activity.this)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (!report.areAllPermissionsGranted()) {
                                    return;
                                }
                                // save must run first: it fills final_image, which
                                // saveImageToFolder then compresses.
                                save();
                                String savedPath = saveImageToFolder(DefaultFolderName, 100, final_image);

                                // saveImageToFolder returns a path even when nothing was written,
                                // so success is judged only by whether the file exists.
                                File imgpath = new File(savedPath);
                                if (imgpath.exists()) {
                                    Toast.makeText(getApplicationContext(),
                                            "Image Download", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

	}

	/**
	 * Returns bare file names relative to path, not full asset paths; returns null both for an
	 * empty folder and for an IOException.
	 */
	private String[] listAssetFiles(String path) {

		String[] list;
		try {
			list = getAssets().list(path);
			if (list.length > 0) {
				System.out.println(list.length);
				return list;
			}
		} catch (IOException e) {

		}
		return null;
	}

	private void ad_view() {
	}

	/**
	 * Opens a picker for days 1 to 37; every change of the wheel moves the pager at once, with no
	 * separate confirm step.
	 */
	public void show() {
		currentPosition = mViewPager.getCurrentItem();
		final Dialog d = new Dialog(ViewPager_Activity.this);
		d.setTitle("Go to Day");
		d.setContentView(R.layout.dialog);

		NumberPicker np = d.findViewById(R.id.numberPicker1);
		np.setMaxValue(37);
		np.setMinValue(1);
		np.setSelected(true);
		np.setWrapSelectorWheel(false);

		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
				int position=0;
				// The header shows "Day n" at once; the page change that follows may replace it
				// with a group name through setCurrentPage.
				txtcount.setText("Day "+newVal);
				// Maps each day number to a fixed pager index: day 5 gives case 4 and index 10,
				// day 37 gives index 101, and day 1 matches no case and leaves index 0.
				switch (newVal-1) {
					case 1:
						position=2;
						break;
					case 2:
						position=6;
						break;
					case 3:
						position=8;
						break;
					case 4:
						position=10;
						break;
					case 5:
						position=13;
						break;
					case 6:
						position=16;
						break;
					case 7:
						position=18;
						break;
					case 8:
						position=20;
						break;
					case 9:
						position=23;
						break;
					case 10:
						position=28;
						break;
					case 11:
						position=30;
						break;
					case 12:
						position=32;
						break;
					case 13:
						position=36;
						break;
					case 14:
						position=39;
						break;
					case 15:
						position=41;
						break;
					case 16:
						position=44;
						break;
					case 17:
						position=46;
						break;
					case 18:
						position=49;
						break;
					case 19:
						position=52;
						break;
					case 20:
						position=56;
						break;
					case 21:
						position=58;
						break;
					case 22:
						position=60;
						break;
					case 23:
						position=63;
						break;
					case 24:
						position=67;
						break;
					case 25:
						position=70;
						break;
					case 26:
						position=73;
						break;
					case 27:
						position=75;
						break;
					case 28:
						position=77;
						break;
					case 29:
						position=79;
						break;
					case 30:
						position=86;
						break;
					case 31:
						position=90;
						break;
					case 32:
						position=92;
						break;
					case 33:
						position=94;
						break;
					case 34:
						position=97;
						break;
					case 35:
						position=99;
						break;
					case 36:
						position=101;
						break;

				}
				mViewPager.setCurrentItem(position);

			}
		});

		d.show();

	}

	/**
	 * Supplies one page per asset name; each call to instantiateItem decodes the asset again and
	 * builds a fresh view rather than reusing old ones.
	 */
	public class TouchImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return arrImagesStrings.length;

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page builds a new image view and also overwrites the shared img field, so img
			// points at whichever page was instantiated last, which is not always the page on
			// screen.
			img = new TouchImage_Activity(container.getContext());

			InputStream ims = null;
			try {
				ims = getAssets().open(
						"imagefolder/" + arrImagesStrings[position]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// load image as Drawable
			Drawable d = Drawable.createFromStream(ims, null);
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// set image to ImageView
			img.setImageDrawable(d);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is captured per page, so each tap opens FullPreviewActivity with
					// that page's asset-relative path.
					String fileName = "imagefolder/" + arrImagesStrings[position];
					Intent intent = new Intent(ViewPager_Activity.this, FullPreviewActivity.class);
					intent.putExtra("fileName", fileName);

					startActivity(intent);
				}
			});
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the view itself, so the object here is that view and the
			// identity check in isViewFromObject is enough.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Leaves the drawing cache enabled after the capture; the bitmap belongs to the pager's cache
	 * rather than being a separate copy made here.
	 */
	private void save() {
		mViewPager.setDrawingCacheEnabled(true);
		final_image = mViewPager.getDrawingCache();
	}

	/**
	 * Writes image as a JPEG with a random UUID name under the given folder on external storage and
	 * returns that path, even when the write failed; the caller checks the file exists before
	 * reporting success.
	 */
	private String saveImageToFolder(String foldername, int quality, Bitmap image) {
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + foldername
				+ File.separator;
		File f = new File(path);
		f.mkdirs();

		// A new random UUID name is used for each download, so earlier saves are not overwritten.
		tempimagepath = path + UUID.randomUUID() + ".jpeg";
		File file = new File(tempimagepath);

		String[] scanPaths = null;
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}

			fos = new FileOutputStream(file);

			BufferedOutputStream bos = new BufferedOutputStream(fos);

			image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
			bos.close();

			scanPaths = new String[]{file.toString()};
		} catch (NullPointerException e) {
			// No bitmap to write: drop the empty file so that no download is reported.
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only scan when the image was actually written
		if (scanPaths != null) {
			// Asks the media scanner to index the new file so it shows up in gallery apps; the
			// completion callback does nothing.
			MediaScannerConnection.scanFile(this, scanPaths,
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		}
		return tempimagepath;
	}

	/**
	 * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8; returns
	 * null on an IOException.
	 */
	public String loadJSONFromAsset() {
		String json = null;
		try {
			InputStream is = getAssets().open("learn_english.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Rebuilds the dot row from scratch each call: dotsCount dots, and only the one at currentPage
	 * is drawn selected when highlight is true. An out-of-range currentPage leaves every dot
	 * unselected.
	 */
	private void drawPageSelectionIndicators(int currentPage, boolean highlight) {
		if (linearLayout != null) {
			linearLayout.removeAllViews();
		}
		linearLayout = findViewById(R.id.viewPagerCountDots);
		// The dots array and its views are rebuilt on every call, after the old ones are removed
		// from the layout.
		dots = new ImageView[dotsCount];
		for (int i = 0; i < dotsCount; i++) {
			dots[i] = new ImageView(this);

			if (i == currentPage && highlight) {
				dots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.tab_indicator_selected));
			} else {
				dots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.tab_indicator_default));
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Four pixels of margin on each side of every dot, with no scaling for screen density.
			params.setMargins(4, 0, 4, 0);
			linearLayout.addView(dots[i], params);
		}
	}

	/**
	 * Leaves learnEnglishData as an empty list when the JSON is missing or empty, or when it
	 * parses to no pages.
	 */
	public void setJsonData() {
		learnEnglishData = new ArrayList<>();
		String json = loadJSONFromAsset();
		if (json != null && !json.isEmpty()) {
			LearnEnglish learnEnglish = new Gson().fromJson(json, LearnEnglish.class);
			if (learnEnglish != null) {
				if (learnEnglish.getLearnEnglishPages() != null &&
                    learnEnglish.getLearnEnglishPages().size() > 0) {
					learnEnglishData = learnEnglish.getLearnEnglishPages();

				}
			}
		}
	}

	/**
	 * Each group's pages field is a comma-separated list of pager indices, and the first group
	 * that lists position wins. Example: pages "2, 3, 4, 5" with position 4 sets the header to
	 * that group's name, dotsCount to its count and selectedDot to 2. A position that no group
	 * lists changes nothing.
	 */
	public void setCurrentPage(int position) {
		if (learnEnglishData != null && learnEnglishData.size() > 0) {
			for (int i = 0; i < learnEnglishData.size(); i++) {
				String pages = learnEnglishData.get(i).getPages();

				// The regex also strips the spaces around each comma, so "2, 3" splits into "2"
				// and "3" and the contains check matches.
				String[] str = pages.split("\\s*,\\s*");
				List<String> list = Arrays.asList(str);
				if (list.contains(String.valueOf(position))) {
					txtcount.setText(learnEnglishData.get(i).getName()+"");
					// count and every page entry are read with parseInt, so a non-numeric value
					// throws NumberFormatException.
					dotsCount = Integer.parseInt(learnEnglishData.get(i).getCount());

					int len = list.size();
					for (int p = 0; p < len; p++) {
						if (position == Integer.parseInt(list.get(p))) {
							selectedDot = p;
							drawPageSelectionIndicators(p, true);
							break;
						} else {
							// Earlier entries that don't match redraw the row with the old
							// selectedDot, and the matching entry then redraws it with the new
							// dot.
							drawPageSelectionIndicators(selectedDot, true);
						}
					}
					break;
				}
			}
		}
	}

}
