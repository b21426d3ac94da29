/*
 * Reuses the loading layout and its LoadingActivity view ids to show a short loading screen for a
 * category, with the text in a font loaded from assets. It schedules SampleActivity's interstitial
 * 100 ms after creation through its own static handler and runnable. It then closes itself from a
 * background thread after 150 ms.
 */
package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class LoadingCategory extends Activity {
	public final static String TAG = LoadingCategory.class.getSimpleName();
	Typeface custom_font;
	LinearLayout mainLayout;
	/**
	 * Static and public, and replaced each time onCreate runs; these fields are separate from
	 * LoadingActivity's.
	 */
	public static Handler handler = null;
	public static Runnable myRunnable = null;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_loading);
		custom_font = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/Helvetica-Condensed.otf");

		mainLayout = (LinearLayout) findViewById(R.id.LoadingActivity_linearLayout);
		((TextView) findViewById(R.id.LoadingActivity_loadingText))
				.setTypeface(custom_font);

		// show interstitial
		handler = new Handler();
		myRunnable = new Runnable() {
			@Override
			public void run() {
				SampleActivity.showInterstitial();
			}
		};
		// This runs on the thread that built the handler, 100 ms after onCreate, which is ahead of
		// the 150 ms finish.
		handler.postDelayed(myRunnable, 100);
		// dismiss in another thread, retrying the wait if interrupted
		new Thread() {
			@Override
			public void run() {
				int counter = 0;
				while (true) {
					try {
						// If the sleep is interrupted, the loop starts the whole 150 ms wait again
						// before calling finish.
						sleep(150);
						LoadingCategory.this.finish();
						return;
					} catch (InterruptedException e) {
						e.printStackTrace();
						counter += 100;
					}
				}
			}
		}.start();

	}

}
