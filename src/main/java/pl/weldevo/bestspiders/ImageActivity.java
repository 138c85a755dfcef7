/*
 * Shows a paged gallery of drawables named "img1" to "img24", each with a title and description
 * string found by name, over a background scaled to the screen. The Next and Prev buttons change
 * the static page_nr and wrap around, and showPage frees the old page's bitmaps before it decodes
 * and scales the new one. The sound toggle and the lifecycle methods share volume state with
 * SettingsActivity and drive the static MainActivity.backgroundPlayer. onStart syncs the sound
 * icon, onPause pauses the player, and regaining window focus restarts it. onDestroy walks the
 * view tree to release image bitmaps.
 */
package pl.weldevo.bestspiders;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import utils.AdmobManager;

public class ImageActivity extends Activity {
	
	private ImageView bigImage, smallImage;
	ImageView soundButton;
	private int volume;
	protected boolean jestInformacja = true;
	boolean jest_grane = false;

    private static int PAGE_COUNT = 24;
	
	public static final String RINGTONE_FILENAME = "DinosaursRingtone";

    private Bitmap bitmap;
    private BitmapFactory.Options bitmapOptions;
    private int screenHeight;
    private int screenWidth;
    private ImageView backgroundImage;

    private TextView buildingTitle_txt;
    private TextView buildingDescription_txt;
    private Button next;
    private Button prev;
    private boolean smallMode = true;




    /**
     * Picks the BitmapFactory subsampling factor from the screen width. For example, 1920 gives 1
     * (full size), 1080 gives 2 (half width and height), and exactly 1280 also gives 2, because
     * the test is strictly greater than. 800 gives 4.
     */
    protected static int calculateSampleSize(int screenWidth){
        if(screenWidth > 1280){
            return 1;
        }else if(screenWidth > 900){
            return 2;
        }else{
            return 4;
        }
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// init shared pref
		SettingsActivity.initSharedPrefs(getApplicationContext());
		
		smallImage = findViewById(R.id.small_image);
		bigImage = findViewById(R.id.big_image);
		soundButton = findViewById(R.id.soundImageView);

		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

        bitmapOptions = new BitmapFactory.Options();
        // These options are reused for the background and for every page decode, so one sample
        // size applies to all of them.
        bitmapOptions.inSampleSize = calculateSampleSize(screenWidth);


        backgroundImage = findViewById(R.id.background);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tlo, bitmapOptions);
        // Stretches the bitmap to exactly the screen size, whatever its aspect ratio. Subsampling
        // first keeps the decoded bitmap smaller before this scaling.
        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
        backgroundImage.setImageBitmap(bitmap);

		smallImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBigImg();
			}
		});

		bigImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSmallImg();
			}
		});
		
		// button
		findViewById(R.id.fb).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goUrl(R.string.facebook_url);
			}
		});
		
		// soundimage
		soundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any nonzero volume counts as on, so a click sets it to 0. From 0 a click sets it
				// to 50.
				if(volume > 0){
					volume = 0;
					soundButton.setImageResource(R.drawable.music_off);
				}else{
					soundButton.setImageResource(R.drawable.music_on);
					volume = 50;
				}
				
				SettingsActivity.setVolume(volume);
				// The player takes gains from 0 to 1, so 50 becomes 0.5f on both channels.
				MainActivity.backgroundPlayer.setVolume(volume/ 100f,volume/ 100f);	
			}
		});
		
		findViewById(R.id.gplus).setOnClickListener(new OnClickListener() {
		

			@Override
			public void onClick(View v) {

				String googleMarket = "market://details?id=";
				String samsungMarket = "samsungapps://ProductDetail/";

				String url = null;

				if(MainActivity.GOOGLE ){
					url = googleMarket + getPackageName();
				}else{
					url = samsungMarket + getPackageName();
				}
						
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
				}		
			}
		});

        // tekst

        buildingTitle_txt = findViewById(R.id.buildingTitle_txt);
        buildingDescription_txt = findViewById(R.id.buildingDescription_txt);

        // If the asset font can't be loaded, the trace is printed and both text views keep their
        // default typeface.
        try {
            Typeface t = Typeface.createFromAsset(getAssets(), "font.otf");

            buildingTitle_txt.setTypeface(t);
            buildingDescription_txt.setTypeface(t);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // daj wartosci na buttonk
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);

        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps forward, so from page 24 Next goes to page 1.
                page_nr++;
                if(page_nr  > PAGE_COUNT){
                    page_nr = 1;
                }
                showPage(page_nr);
                jestInformacja = false;
            }
        });

        prev.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps backward, so from page 1 Prev goes to page 24.
                page_nr--;
                if(page_nr <= 0){
                    page_nr = PAGE_COUNT;
                }
                showPage(page_nr);

            }
        });

        // bitmap still refers to the background bitmap shown in backgroundImage. Clearing it stops
        // the destroyBitmaps call inside showPage from recycling that background.
        bitmap = null;
        showPage(page_nr);
	}
	
	/**
	 * Because this is static, the current page is shared by all instances and kept when the
	 * activity is recreated, so onCreate reopens the last page viewed.
	 */
	public static int page_nr = 1;


    @Override
    public void onBackPressed() {
        // Back starts MainActivity explicitly and finishes this activity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Resolves the drawable "img<nr>" by name. The width is the screen width minus 90dp, and the
     * height is width*100/118. For example, 1920px at density 3 gives 1920-270=1650 wide and
     * 165000/118=1398 high (integer division). Both image views share this one bitmap.
     */
    private void showPage(int nr) {
        destroyBitmaps();
        smallMode = true;
        final int photoID = getResources().getIdentifier("img" + nr, "drawable", getPackageName());
        bitmap = BitmapFactory.decodeResource(getResources(), photoID, bitmapOptions);

        int width = screenWidth - dpToPx(90);
        bitmap = Bitmap.createScaledBitmap(bitmap, width , width * 100 / 118 , true);
        smallImage.setImageBitmap(bitmap);
        bigImage.setImageBitmap(bitmap);
        if(smallMode)
        {
            showSmallImg();
        }else {
            showBigImg();
        }

        loadTexts(nr);
    }

    private void loadTexts(int nr) {
        // Page 3, for example, reads the title from string "img3" and the description from
        // "img3_opis".
        int aktualneTexty = getResources().getIdentifier("img"+nr, "string", getPackageName());
        buildingTitle_txt.setText(getResources().getString(aktualneTexty));

        aktualneTexty = getResources().getIdentifier("img"+nr+"_opis", "string", getPackageName());
        buildingDescription_txt.setText(getResources().getString(aktualneTexty));
    }

    private void showSmallImg() {
        smallMode = true;
        smallImage.setVisibility(View.VISIBLE);
        bigImage.setVisibility(View.GONE);
        findViewById(R.id.big_image_layout).setVisibility(View.GONE);
    }

    /**
     * Detaches both image views and recycles their drawing caches, then recycles the shared page
     * bitmap that bitmap currently holds.
     */
    private void destroyBitmaps(){
        releaseBitmap(smallImage);
        releaseBitmap(bigImage);
        if(bitmap != null){
            bitmap.recycle();
        }
    }

    /**
     * The big_image_layout container is shown or hidden together with bigImage.
     */
    private void showBigImg() {
        smallMode = false;
        smallImage.setVisibility(View.GONE);
        bigImage.setVisibility(View.VISIBLE);
        findViewById(R.id.big_image_layout).setVisibility(View.VISIBLE);
    }

	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(MainActivity.GOOGLE){
			getMenuInflater().inflate(R.menu.image, menu);
		}else{
			getMenuInflater().inflate(R.menu.image_samsung, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only ids not matched below set this false, so unknown items go unhandled.
		boolean handled = true;
		// Handle action bar item clicks here.

		switch (item.getItemId()) {
		case (R.id.wallpaper ):
			setWallpaper();	
			break;
			
		case (R.id.settings):
			startActivity(new Intent(this, SettingsActivity.class));
			break;
			
			case (R.id.otherapps):
			// apps link
			String url = getString(R.string.banner_url);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			handled = false;
		}

		return handled;
	}

	/**
	 * Sets the wallpaper from the current page's drawable resource, not from the scaled bitmap. An
	 * IOException is only logged.
	 */
	private void setWallpaper() {
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this.getApplicationContext());
		try {
			myWallpaperManager.setResource(getBigImageID());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	
	
	/**
	 * Reads the stored volume before the activity becomes visible, so the icon matches it: 0 shows
	 * music_off, anything else shows music_on.
	 */
	@Override
	protected void onStart() {
		
		// pobranie glosnosci dziwieku
		volume = SettingsActivity.getVolume();
		//ustawienie obrazka
		if(volume == 0){
			soundButton.setImageResource(R.drawable.music_off);
		}else{
			soundButton.setImageResource(R.drawable.music_on);
		}
		
		super.onStart();
	}

	private int getBigImageID() {
		// Uses the same name lookup as showPage, but reads the static page_nr.
		return this.getResources().getIdentifier("img"+page_nr, "drawable", this.getPackageName());

	}

	int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Converts density-independent pixels to pixels, for example 90dp at density 2.0 gives
        // 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

	
	@Override
	protected void onDestroy() {
		// ciszsenie obrazka
		clearMemory(findViewById(R.id.rootRealtiveLayout));
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(MainActivity.backgroundPlayer!= null){
			MainActivity.backgroundPlayer.pause();
		}
		jest_grane = false;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Passes the ads container to AdmobManager on each resume.
		AdmobManager.getInstance(this).onBannerAdResume(findViewById(R.id.adsLayout));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// On gaining focus, resumes the shared player if it exists, otherwise hands off to
		// MainActivity.playSound.
		if (hasFocus) {			
			if(MainActivity.backgroundPlayer!= null){
				MainActivity.backgroundPlayer.start();
			}else{
				MainActivity.playSound(this);	
			}
		}
	}
	
	
	
	private void goUrl(int stringId) {
		String url = getString(stringId);
		Intent brows = new Intent(Intent.ACTION_VIEW);
		brows.setData(Uri.parse(url));
		try {
			startActivity(brows);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Depth-first walk. A view that is an ImageView is released, and a view that is a ViewGroup is
	 * descended into.
	 */
	private void clearMemory(ViewGroup viewGroup) {

        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View view = viewGroup.getChildAt(i);

            if (view instanceof ImageView)
                releaseBitmap((ImageView) view);

            if (view instanceof ViewGroup)
                clearMemory((ViewGroup) view);
        }
    }
	
	private void releaseBitmap(ImageView imageView){
		if(imageView == null){
			return;
		}
		// Only the view's drawing cache is recycled, and only when it is non-null. A null view
		// returns early above.
		Bitmap bitmap = imageView.getDrawingCache();
		imageView.setImageBitmap(null);
		if (bitmap != null){
			bitmap.recycle();			
		}		
	}
	
}
