/*
 * Shows a loading screen with its text in a condensed font taken from the app's assets. 100 ms
 * after creation it posts a request to SampleActivity to show an interstitial. A background thread
 * then closes the activity once it has slept 150 ms without interruption. The handler and runnable
 * are static, so each new onCreate replaces the pair from the previous one.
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

public class LoadingActivity extends Activity {
	public final static String TAG = LoadingActivity.class.getSimpleName();
	Typeface custom_font;
	LinearLayout mainLayout;
	/**
	 * Static and public, so the pair from the latest onCreate can be reached without an instance.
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
		// The handler was created on the thread running onCreate, so the interstitial request runs
		// there, about 50 ms before the 150 ms dismissal below.
		handler.postDelayed(myRunnable, 100);
		// dismiss in another thread, retrying the wait if interrupted
		new Thread() {
			@Override
			public void run() {
				int counter = 0;
				while (true) {
					try {
						// An interrupt restarts the full 150 ms wait, so finish is reached only
						// after one uninterrupted sleep.
						sleep(150);
						LoadingActivity.this.finish();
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
