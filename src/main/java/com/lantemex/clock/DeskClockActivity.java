/*
 * Runs a desk clock screen that shows the time, an am/pm marker, the date, the next alarm and the
 * battery level. Init, called once from onCreate, reads shared preferences to decide which views
 * show, which typeface and date pattern to use, and counts launches to drive two prompt dialogs.
 * It then starts a battery receiver and a background thread that reformats the clock views on the
 * UI thread every 50 ms. Swipes reported by GestureFilter slide in one of two button panels, and a
 * 5-second CountDownTimer hides each one again. onDestroy unregisters the receiver and interrupts
 * the thread.
 */
package com.lantemex.clock;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements both listener interfaces, so GestureFilter reports swipes to onSwipe and every
 * button, plus the clock area ll, routes its taps to the one onClick switch.
 */
public class DeskClockActivity extends AppCompatActivity implements
		GestureFilter.SimpleGestureListener, View.OnClickListener {

	private TextView tvTime, tvAmPm, tvDate, tvAlarm, tvBattery;
	private GestureFilter detector;
	/**
	 * These are DateFormat patterns read by the ticker. HourFormat rewrites time and ampm on every
	 * tick. Only font() sets date, and only for stored values "1" to "6", so any other DateF value
	 * leaves it unset.
	 */
	private String date, time, ampm;
	private LinearLayout ll, llShort, llActivity;
	private Animation animLIn, animLOut, animRIn, animROut;
	/**
	 * Each timer hides one panel 5 seconds after onSwipe shows it: tActivity hides llActivity and
	 * tShort hides llShort.
	 */
	private CountDownTimer tActivity, tShort;
	/**
	 * Cached from the "Shortcuts" preference in Init. When false, a left swipe does nothing.
	 */
	private boolean shortcuts;
	private SharedPreferences sharedPreferences;
	private Thread ticker;
	/**
	 * Intent extra key. The "Night" value is sent by both the long press and the ibFsn button,
	 * while the plain tap and ibFs start the fullscreen screen without it.
	 */
	public static final String NIGHTMODE = "com.lantemex.clock.NIGHTMODE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desk_clock);
		Init();
	}

	/**
	 * Must run after setContentView, because every findViewById below depends on the inflated
	 * layout.
	 */
	private void Init() {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// ads

		AdView adView = (AdView) findViewById(R.id.adView);
		// The running package name picks the variant. The pro package hides the ad view and skips
		// the upgrade prompt, and any other package loads an ad.
		String sPro = getApplicationContext().getPackageName();
		String appname;
		if (sPro.equals("com.lantemex.clockpro")) {
			adView.setVisibility(View.GONE);
			appname = "Northwind Clock Pro";
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("A0124C8665E5D868F2BC45C007F51D51").build();
			adView.loadAd(adRequest);
			appname = "Northwind Clock";
		}

		// rate

		int opens = sharedPreferences.getInt("opens", 0);
		// There are two separate launch counters, one for the rating prompt and one for the
		// upgrade prompt. Each one only advances while its own prompt is not shown.
		int opensfree = sharedPreferences.getInt("opens_free", 0);

		// Launches 1 to 3 raise opens from 0 to 3, so the dialog first appears on the fourth
		// launch. "Remind Me Next Time" changes no stored state, so the dialog comes back on every
		// later launch until either other button sets daa.
		if (opens >= 3 && !sharedPreferences.getBoolean("daa", false)) {
			new MaterialDialog.Builder(this)
					.title("Rate " + appname)
					.content(
							"Have you rated " + appname
									+ " Yet? If not, please take the time to do so now.")
					.negativeText("Don't Ask Again")
					.neutralText("Remind Me Next Time")
					.positiveText("Rate " + appname)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onNegative(MaterialDialog dialog) {
							sharedPreferences.edit()
									.putBoolean("daa", true).apply();
							dialog.dismiss();
						}

						@Override
						public void onNeutral(MaterialDialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onPositive(MaterialDialog dialog) {
							// Opens the store page of whichever package is running, so each
							// variant is rated under its own listing.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ getApplicationContext()
													.getPackageName())));
							sharedPreferences.edit()
									.putBoolean("daa", true).apply();
							dialog.dismiss();
						}
					}).show();
		} else {
			// Counting stops once the threshold is reached, because this branch only runs when the
			// dialog is not shown.
			opens++;
			sharedPreferences.edit().putInt("opens", opens).apply();
		}

		// Free
		if (opensfree >= 5
				&& !sharedPreferences.getBoolean("daa_free", false)
				&& !sPro.equals("com.lantemex.clockpro")) {
			// Threshold 5 means the sixth launch is the first to prompt. On the pro package this
			// condition is always false, so opensfree just keeps counting there.
			new MaterialDialog.Builder(this)
					.content(
							"Enjoying " + appname + "? Consider purchasing "
									+ appname
									+ " Pro to remove ads and enjoy more features disabled in settings.")
					.negativeText("Don't Ask Again")
					.neutralText("Remind Me Next Time")
					.positiveText("Buy " + appname + " Pro")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onNegative(MaterialDialog dialog) {
							sharedPreferences.edit()
									.putBoolean("daa_free", true).apply();
							dialog.dismiss();
						}

						@Override
						public void onNeutral(MaterialDialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onPositive(MaterialDialog dialog) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=com.lantemex.clockpro")));
							sharedPreferences.edit()
									.putBoolean("daa_free", true).apply();
							dialog.dismiss();
						}
					}).show();
		} else {
			opensfree++;
			sharedPreferences.edit().putInt("opens_free", opensfree).apply();
		}

		ll = (LinearLayout) findViewById(R.id.ll);
		llShort = (LinearLayout) findViewById(R.id.llShort);
		llActivity = (LinearLayout) findViewById(R.id.llActivity);

		tvTime = (TextView) findViewById(R.id.tvTime);
		tvAmPm = (TextView) findViewById(R.id.tvAmPm);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvAlarm = (TextView) findViewById(R.id.tvAlarm);
		tvBattery = (TextView) findViewById(R.id.tvBat);

		ImageButton ibStopwatch = (ImageButton) findViewById(R.id.ibStopwatch);
		ImageButton ibFs = (ImageButton) findViewById(R.id.ibFs);
		ImageButton ibFsn = (ImageButton) findViewById(R.id.ibFsn);
		ImageButton ibMusic = (ImageButton) findViewById(R.id.ibMusic);
		ImageButton ibYoutube = (ImageButton) findViewById(R.id.ibYoutube);
		ImageButton ibKeep = (ImageButton) findViewById(R.id.ibKeep);
		ImageButton ibPlay = (ImageButton) findViewById(R.id.ibPlay);
		ImageButton ibSearch = (ImageButton) findViewById(R.id.ibSearch);
		ImageButton ibBrowser = (ImageButton) findViewById(R.id.ibBrowser);

		animRIn = AnimationUtils.loadAnimation(this, R.anim.slideinright);
		animROut = AnimationUtils.loadAnimation(this, R.anim.slideoutright);
		animLIn = AnimationUtils.loadAnimation(this, R.anim.slideinleft);
		animLOut = AnimationUtils.loadAnimation(this, R.anim.slideoutleft);
		Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);

		ll.setOnClickListener(this);
		// A long press opens the fullscreen clock in night mode, while a plain tap on ll goes
		// through onClick to the normal fullscreen clock.
		ll.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Launch
				Intent iFsn = new Intent(DeskClockActivity.this,
						DeskClockFullscreenActivity.class);
				iFsn.putExtra(NIGHTMODE, "Night");
				// Scene transitions need API 21. The name "cardViewNote" pairs ll with the view
				// that has the same transition name in the started screen. Older devices get a
				// plain start.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ActivityOptions options = ActivityOptions
							.makeSceneTransitionAnimation(
									DeskClockActivity.this, ll,
									"cardViewNote");
					startActivity(iFsn, options.toBundle());
				} else
					startActivity(iFsn);
				// Consumed, so letting go does not also start the plain fullscreen clock.
				return true;
			}
		});
		ibStopwatch.setOnClickListener(this);
		ibFs.setOnClickListener(this);
		ibFsn.setOnClickListener(this);
		ibMusic.setOnClickListener(this);
		ibYoutube.setOnClickListener(this);
		ibKeep.setOnClickListener(this);
		ibPlay.setOnClickListener(this);
		ibSearch.setOnClickListener(this);
		ibBrowser.setOnClickListener(this);

		// Both panels start hidden, and the slide-out animation plays once at startup.
		llShort.setVisibility(View.GONE);
		llShort.startAnimation(animROut);

		llActivity.setVisibility(View.GONE);
		llActivity.startAnimation(animLOut);

		// The 1000 ms tick interval is unused because onTick is empty, so only the 5000 ms finish
		// matters. The visibility check keeps a panel that a swipe already hid from replaying its
		// slide-out.
		tActivity = new CountDownTimer(5000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (llActivity.getVisibility() == View.VISIBLE) {
					llActivity.setVisibility(View.GONE);
					llActivity.startAnimation(animLOut);
				}
			}
		};
		tShort = new CountDownTimer(5000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (llShort.getVisibility() == View.VISIBLE) {
					llShort.setVisibility(View.GONE);
					llShort.startAnimation(animROut);
				}
			}
		};

		// Each display toggle defaults to true when the key is absent, and these checks only ever
		// hide views.
		boolean showAmPm = sharedPreferences.getBoolean("AmPm", true);
		if (!showAmPm)
			tvAmPm.setVisibility(View.GONE);

		boolean showDate = sharedPreferences.getBoolean("Date", true);
		if (!showDate)
			tvDate.setVisibility(View.GONE);

		boolean showBattery = sharedPreferences.getBoolean("Battery", true);
		if (!showBattery)
			tvBattery.setVisibility(View.GONE);

		boolean showAlarm = sharedPreferences.getBoolean("NextAlarm", true);
		if (!showAlarm)
			tvAlarm.setVisibility(View.GONE);

		boolean stopwatch = sharedPreferences.getBoolean("StopwatchActivity",
				true);
		if (!stopwatch)
			ibStopwatch.setVisibility(View.GONE);

		// Repeats the hide of llShort done above. The flag itself is kept for onSwipe.
		shortcuts = sharedPreferences.getBoolean("Shortcuts", true);
		if (!shortcuts)
			llShort.setVisibility(View.GONE);

		// font() has to run before the ticker starts, because it sets the date pattern the ticker
		// formats.
		font();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right away
		// instead of waiting for the next change.
		registerBatteryReceiver();

		// Every 50 ms this thread posts a refresh to the UI thread, because views may only be
		// touched there. HourFormat() runs on each tick, so a change to the system 12/24-hour
		// setting shows up without restarting the screen. The loop exits only when the thread is
		// interrupted, which onDestroy does.
		ticker = new Thread() {
			public void run() {
				try {
					// An interrupt that arrives outside sleep is caught by this check, and one
					// that arrives during sleep ends the loop through the catch.
					while (!isInterrupted()) {
						Thread.sleep(50);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The time is read once per tick so the time, marker and date
								// views all show the same instant.
								Date now = Calendar.getInstance().getTime();
								HourFormat();
								tvTime.setText(DateFormat.format(time, now));
								tvAmPm.setText(DateFormat.format(ampm, now));
								tvDate.setText(DateFormat.format(date, now));
								// Shows whatever string the system settings hold for the next
								// alarm, with no reformatting.
								String nextAlarm = android.provider.Settings.System
										.getString(getContentResolver(),
												android.provider.Settings.System.NEXT_ALARM_FORMATTED);
								tvAlarm.setText(nextAlarm);
							}
						});
					}
				} catch (InterruptedException e) {
					// Reaching this catch ends run(), so the thread stops for good. It is logged
					// as an error even though onDestroy causes it.
					Log.e("InterruptedException",
							"InterruptedException: " + e);
				}
			}
		};
		ticker.start();

		detector = new GestureFilter(this, this);

		ll.startAnimation(animFadeIn);
	}

	/**
	 * This is re-evaluated on every tick, as the existing ticker comment describes. For example,
	 * at 13:05 the 12-hour branch gives "01:05" plus the locale's PM marker. The 24-hour branch
	 * sets ampm to "", so tvAmPm shows empty text.
	 */
	private void HourFormat() {
		boolean is24hour = android.text.format.DateFormat.is24HourFormat(this);

		if (!is24hour) {

			time = "hh:mm";
			ampm = "a";

		} else {
			time = "kk:mm";
			ampm = "";
		}
	}

	private void registerBatteryReceiver() {
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBatteryLevelReceiver, batteryLevelFilter);
	}

	/**
	 * Each battery broadcast rewrites tvBattery. Only BATTERY_STATUS_CHARGING counts as charging,
	 * so any other status value takes the "Battery:" branch.
	 */
	private final BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int rawlevel = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			int level = -1;

			if (rawlevel >= 0 && scale > 0) {
				// Integer division truncates: rawlevel 199 with scale 200 gives 99, not 99.5. If
				// either extra is missing or scale is 0, level stays -1 and the text reads
				// "Battery: -1%".
				level = rawlevel * 100 / scale;
			}

			boolean charging = false;
			int status = intent.getIntExtra("status", -1);
			if (status == BatteryManager.BATTERY_STATUS_CHARGING)
				charging = true;

			if (charging) {
				tvBattery.setText("Charging: " + level + "%");
				if (level == 100)
					tvBattery.setText("Battery Full");
			} else
				tvBattery.setText("Battery: " + level + "%");
		}
	};

	/**
	 * Loads seven typefaces from assets on every call, then applies the one chosen by the "Font"
	 * preference to all five text views.
	 */
	private void font() {

		// Fonts
		Typeface thin = Typeface.createFromAsset(getAssets(),
				"Roboto-Thin.ttf");
		Typeface light = Typeface.createFromAsset(getAssets(),
				"Roboto-Light.ttf");
		Typeface condensed = Typeface.createFromAsset(getAssets(),
				"Roboto-Condensed.ttf");
		Typeface regular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		Typeface medium = Typeface.createFromAsset(getAssets(),
				"Roboto-Medium.ttf");
		Typeface electrolize = Typeface.createFromAsset(getAssets(),
				"Electrolize-Regular.ttf");
		Typeface uRegular = Typeface.createFromAsset(getAssets(),
				"Ubuntu-Regular.ttf");

		// Light is applied first as the default, so a Font value outside "1" to "7" keeps the
		// light face. The "1" branch sets the same face again.
		tvTime.setTypeface(light);
		tvAmPm.setTypeface(light);
		tvDate.setTypeface(light);
		tvAlarm.setTypeface(light);
		tvBattery.setTypeface(light);

		String font = sharedPreferences.getString("Font", "1");

		// Syncs Fonts
		if (font.contentEquals("1")) {
			tvTime.setTypeface(light);
			tvAmPm.setTypeface(light);
			tvDate.setTypeface(light);
			tvAlarm.setTypeface(light);
			tvBattery.setTypeface(light);

		} else if (font.contentEquals("2")) {
			tvTime.setTypeface(thin);
			tvAmPm.setTypeface(thin);
			tvDate.setTypeface(thin);
			tvAlarm.setTypeface(thin);
			tvBattery.setTypeface(thin);

		} else if (font.contentEquals("3")) {
			tvTime.setTypeface(condensed);
			tvAmPm.setTypeface(condensed);
			tvDate.setTypeface(condensed);
			tvAlarm.setTypeface(condensed);
			tvBattery.setTypeface(condensed);

		} else if (font.contentEquals("4")) {
			tvTime.setTypeface(regular);
			tvAmPm.setTypeface(regular);
			tvDate.setTypeface(regular);
			tvAlarm.setTypeface(regular);
			tvBattery.setTypeface(regular);
		} else if (font.contentEquals("5")) {
			tvTime.setTypeface(medium);
			tvAmPm.setTypeface(medium);
			tvDate.setTypeface(medium);
			tvAlarm.setTypeface(medium);
			tvBattery.setTypeface(medium);
		} else if (font.contentEquals("6")) {
			tvTime.setTypeface(electrolize);
			tvAmPm.setTypeface(electrolize);
			tvDate.setTypeface(electrolize);
			tvAlarm.setTypeface(electrolize);
			tvBattery.setTypeface(electrolize);
		} else if (font.contentEquals("7")) {
			tvTime.setTypeface(uRegular);
			tvAmPm.setTypeface(uRegular);
			tvDate.setTypeface(uRegular);
			tvAlarm.setTypeface(uRegular);
			tvBattery.setTypeface(uRegular);
		}

		// Syncs Dates
		String datef = sharedPreferences.getString("DateF", "1");

		// Patterns use dd for a two-digit day, MMMM for the full month name and yyyy for the year.
		// E adds a short weekday name and EEEE adds the full one. Odd-numbered choices put the day
		// first and even-numbered ones put the month first.
		if (datef.contentEquals("1")) {
			date = "dd MMMM yyyy";
		} else if (datef.contentEquals("2")) {
			date = "MMMM dd yyyy";
		} else if (datef.contentEquals("3")) {
			date = "E dd MMMM yyyy";
		} else if (datef.contentEquals("4")) {
			date = "E MMMM dd yyyy";
		} else if (datef.contentEquals("5")) {
			date = "EEEE dd MMMM yyyy";
		} else if (datef.contentEquals("6")) {
			date = "EEEE MMMM dd yyyy";
		}
	}

	// for android gestures

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of GestureFilter class
		this.detector.onTouchEvent(me);
		// The detector sees every touch before any child view does, so swipes that start over
		// buttons are still caught. Its result is ignored and the event is always passed on, so
		// taps still reach the views.
		return super.dispatchTouchEvent(me);
	}

	/**
	 * Each swipe direction toggles its own panel. Showing one panel hides the other at once
	 * without animation, cancels the other panel's timer and starts its own. Hiding a panel by
	 * swipe leaves its timer running, and the timer's onFinish then finds the panel GONE and does
	 * nothing.
	 */
	@Override
	public void onSwipe(int direction) {
		switch (direction) {

		case GestureFilter.SWIPE_LEFT:
			// There are no braces here, so the else belongs to the inner if. With shortcuts false
			// the whole block is skipped.
			if (shortcuts)
				if (llShort.getVisibility() == View.VISIBLE) {
					llShort.setVisibility(View.GONE);
					llShort.startAnimation(animROut);
				} else {
					llActivity.setVisibility(View.GONE);
					llShort.setVisibility(View.VISIBLE);
					llShort.startAnimation(animRIn);
					tActivity.cancel();
					tShort.start();
				}

			break;
		case GestureFilter.SWIPE_RIGHT:
			if (llActivity.getVisibility() == View.VISIBLE) {
				llActivity.setVisibility(View.GONE);
				llActivity.startAnimation(animLOut);
			} else {
				llShort.setVisibility(View.GONE);
				llActivity.setVisibility(View.VISIBLE);
				llActivity.startAnimation(animLIn);
				tShort.cancel();
				tActivity.start();
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {

		PackageManager packageManager = this.getPackageManager();

		// Dispatches on the id of the tapped view. The ids match the views given this listener in
		// Init.
		switch (v.getId()) {
		// Same launch as the long press, with the same shared-element handling, but without the
		// NIGHTMODE extra.
		case R.id.ll:
			// Launch
			Intent iDCFs = new Intent(DeskClockActivity.this,
					DeskClockFullscreenActivity.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ActivityOptions options = ActivityOptions
						.makeSceneTransitionAnimation(DeskClockActivity.this,
								ll, "cardViewNote");
				startActivity(iDCFs, options.toBundle());
			} else
				startActivity(iDCFs);

			break;
		case R.id.ibStopwatch:
			Intent iStopwatch = new Intent(DeskClockActivity.this,
					StopwatchActivity.class);
			startActivity(iStopwatch);
			break;

		case R.id.ibFs:
			Intent iFs = new Intent(DeskClockActivity.this,
					DeskClockFullscreenActivity.class);
			startActivity(iFs);
			break;
		case R.id.ibFsn:
			Intent iFsn = new Intent(DeskClockActivity.this,
					DeskClockFullscreenActivity.class);
			iFsn.putExtra(NIGHTMODE, "Night");
			startActivity(iFsn);
			break;
		case R.id.ibMusic:
			// Catches Exception

			try {
				// Any exception from the music player intent is logged and swallowed, so the
				// button just does nothing when no player can start.
				Intent iMusic = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
				startActivity(iMusic);
			} catch (Exception e) {
				Log.e("Exception", "Exception: " + e);
			}

			break;
		case R.id.ibYoutube:
			String packageName = "com.google.android.youtube";

			try {
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher entry, and the code then opens the package's store page instead. The
				// catch tries the same store page if launching fails.
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					// The application exists
					startActivity(intent);
				} else {
					// else prompts user to download app from Google Play
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(i);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(i);
			}

			break;

		case R.id.ibKeep:
			// Reuses the packageName variable declared in an earlier case. A variable declared in
			// a switch case stays in scope for later cases but has to be assigned again, which
			// this line does.
			packageName = "com.lantemex.notes";

			try {
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					// The application exists
					startActivity(intent);
				} else {
					// else prompts user to download app from Google Play
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(i);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(i);
			}

			break;

		case R.id.ibPlay:
			// The target is the store app itself, so the fallback opens the store's own listing.
			packageName = "com.android.vending";

			try {
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					// The application exists
					startActivity(intent);
				} else {
					// else prompts user to download app from Google Play
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(i);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(i);
			}

			break;

		case R.id.ibSearch:
			// A device with no voice web search leaves the button doing nothing.
			try {
				// Starts the platform's voice web search action.
				Intent intent = new Intent("android.speech.action.WEB_SEARCH");
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("ActivityNotFoundException", "ActivityNotFoundException: " + e);
			}

			break;
		case R.id.ibBrowser:
			// Opens a fixed web page in whatever app handles ACTION_VIEW for http links.
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.google.co.uk/"));
			startActivity(i);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true, and unknown ids fall through to the superclass result.
		boolean returnVal = true;
		switch (item.getItemId()) {
		case R.id.menu_rate:
			Intent iRate = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getApplicationContext().getPackageName()));
			startActivity(iRate);
			break;

		case R.id.menu_share:
			share();
			break;

		case R.id.menu_more:
			Intent iMore = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Northwind"));
			startActivity(iMore);
			break;

		case R.id.menu_help:
			help();
			break;

		case R.id.menu_prefs:
			Intent prefs = new Intent(DeskClockActivity.this,
					SettingsActivity.class);
			startActivity(prefs);
			// Init reads preferences only when this screen is created. Finishing here means
			// changed settings take effect only in a newly created instance of this screen.
			finish();
			break;

		default:
			returnVal = super.onOptionsItemSelected(item);
		}

		return returnVal;
	}

	/**
	 * Creates an Intent to share the app.
	 */

	private void share() {

		// The store link ends with the running package name, so a share from the pro variant
		// points to the pro listing.
		String shareBody = "Hey, Check Out Northwind Clock. It's A Clean & Simple Desk Clock For Android. https://play.google.com/store/apps/details?id="
				+ getApplicationContext().getPackageName();

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Northwind Clock - Desk Clock");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

		// createChooser always shows the share target picker, even when only one app can receive
		// the text.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Creates a dialog to explain the usage of the application
	 */

	private void help() {
		// The only button is OK, which cancels the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Help");
		alertDialog
				.setMessage("You can access the stopwatch, fullscreen, fullscreen night mode by swiping right on the main screen or tapping or long pressing anywhere.\n\nSwiping left shows some quick shortcuts (Depending if you have them enabled). Swiping again on either side will hide the icons. Icons will disappear after a certain time.\n\nVia the menu, you can access settings to personalise the application as you like. You can quickly rate or share the application and be able to see see more of my work also.");
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	// onResume AND onRestart
	@Override
	protected void onResume() {
		// Runs on the first start and on every return to this screen, so both panels are always
		// hidden on arrival. The timers are not cancelled here, and when they finish they find the
		// panels GONE.
		super.onResume();

		llShort.setVisibility(View.GONE);
		llShort.startAnimation(animROut);

		llActivity.setVisibility(View.GONE);
		llActivity.startAnimation(animLOut);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Ignores requestCode and resultCode. Any non-null returned intent is launched as an
		// activity.
		if (result != null) {
			startActivity(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registration made in registerBatteryReceiver(). Init runs once per
		// instance from onCreate, so there is exactly one registration to remove.
		unregisterReceiver(mBatteryLevelReceiver);
		// Stops the ticker loop. See the catch in its run() for how the interrupt is handled.
		ticker.interrupt();
	}
}
