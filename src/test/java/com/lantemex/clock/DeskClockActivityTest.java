/*
 * Robolectric tests of the main clock screen. Each test first sets the phone's state (a battery
 * broadcast, system settings or shared preferences), launches the activity and then reads its
 * views or the intents it started. Helpers wait for clock ticks, build battery intents and drive
 * swipes. Several checks follow an idle of the main looper, which runs the work posted to it by
 * then.
 */
package com.lantemex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeskClockActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	static DeskClockActivity launch() {
		// setup() takes the activity through create, start, resume and making it visible, so the
		// returned screen is showing.
		return Robolectric.buildActivity(DeskClockActivity.class).setup().get();
	}

	// Lets the clock's thread post its ticks, away from a minute's turn, and runs them.
	static void tick() throws InterruptedException {
		// A tick written at 12:00:59.9 and checked at 12:01:00.1 would differ by a minute. The
		// loop therefore waits while more than 58 s of the current minute have passed; e.g. at
		// 58.5 s it sleeps until the minute turns.
		while (System.currentTimeMillis() % 60000 > 58000)
			Thread.sleep(100);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String now(String pattern) {
		return DateFormat.format(pattern, new Date()).toString();
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent battery(int status, int level, int scale) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status)
				.putExtra("level", level).putExtra("scale", scale);
	}

	static void swipe(DeskClockActivity clock, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Three events 50 ms apart on one fixed y make a fling; e.g. 40 to 280 moves 240 px right
		// in 100 ms, about 2400 px/s, well over both minimums.
		clock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 60, 0));
		clock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 60, 0));
		clock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 60, 0));
	}

	@Test
	public void showsTimeDateAlarmBatteryAndAd() throws Exception {
		// Sticky, so a receiver registered later during launch still gets this battery state.
		app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 80, 100));
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:00");
		assertEquals(DeskClockActivity.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		DeskClockActivity clock = launch();
		tick();
		View screen = clock.getWindow().getDecorView();

		// No TIME_12_24 value has been set here, and the time is expected in its 12-hour form.
		assertEquals(now("hh:mm"), text(screen, R.id.tvTime));
		assertEquals(now("a"), text(screen, R.id.tvAmPm));
		assertEquals(now("dd MMMM yyyy"), text(screen, R.id.tvDate));
		assertEquals("Mon 07:00", text(screen, R.id.tvAlarm));
		assertEquals("Battery: 80%", text(screen, R.id.tvBat));
		// The ad slot is the stub AdView, whose loadAd writes "Ad".
		assertEquals("Ad", text(screen, R.id.adView));
	}

	@Test
	public void hourFormatFollowsTheSystemWhileShowing() throws Exception {
		DeskClockActivity clock = launch();
		// This is set after launch, so the 24-hour form proves the setting is read again while the
		// screen shows.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		tick();
		View screen = clock.getWindow().getDecorView();

		assertEquals(now("kk:mm"), text(screen, R.id.tvTime));
		assertEquals("", text(screen, R.id.tvAmPm));
	}

	@Test
	public void theClockStopsTickingWhenItsScreenCloses() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<DeskClockActivity> clock = Robolectric.buildActivity(DeskClockActivity.class).setup();
		Thread ticker = null;
		// The ticker is a thread that is new since setup and whose class is nested in
		// DeskClockActivity.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getEnclosingClass() == DeskClockActivity.class && !before.contains(thread))
				ticker = thread;

		// Closing the screen must end that thread within the one-second join.
		clock.pause().stop().destroy();
		ticker.join(1000);
		assertFalse(ticker.isAlive());
	}

	@Test
	public void batteryLines() {
		DeskClockActivity clock = launch();
		View screen = clock.getWindow().getDecorView();

		// Level 199 of scale 200 is 99.5%, and the line must read 99%, so the percentage is not
		// rounded up.
		app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 199, 200));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Charging: 99%", text(screen, R.id.tvBat));
		app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 100, 100));
		shadowOf(Looper.getMainLooper()).idle();
		// Charging at 100% reads "Battery Full", while the full status itself reads as a plain
		// percentage.
		assertEquals("Battery Full", text(screen, R.id.tvBat));
		app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL, 100, 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Battery: 100%", text(screen, R.id.tvBat));
	}

	@Test
	public void swipesShowAndHideThePanels() {
		DeskClockActivity clock = launch();
		View llActivity = clock.findViewById(R.id.llActivity), llShort = clock.findViewById(R.id.llShort);

		// A right swipe opens the activity panel. A left swipe first closes it, the next opens the
		// shortcut panel, and a third closes that.
		swipe(clock, 40, 280);
		assertEquals(View.VISIBLE, llActivity.getVisibility());
		swipe(clock, 280, 40);
		assertEquals(View.GONE, llActivity.getVisibility());
		assertEquals(View.VISIBLE, llShort.getVisibility());
		swipe(clock, 280, 40);
		assertEquals(View.GONE, llShort.getVisibility());

		swipe(clock, 40, 280);
		// The reopened activity panel must hide by itself within five seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, llActivity.getVisibility());
	}

	@Test
	public void settingsOffHideTheStopwatchAndBlockTheShortcuts() {
		// commit() writes at once, so launch reads these values.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("StopwatchActivity", false).putBoolean("Shortcuts", false).commit();
		DeskClockActivity clock = launch();

		// With shortcuts off, the left swipe that would open the shortcut panel leaves it hidden.
		swipe(clock, 280, 40);
		assertEquals(View.GONE, clock.findViewById(R.id.llShort).getVisibility());
		assertEquals(View.GONE, clock.findViewById(R.id.ibStopwatch).getVisibility());
	}

	@Test
	public void shortcutsStartTheirAppOrItsStorePage() {
		DeskClockActivity clock = launch();
		ShadowActivity shadow = shadowOf(clock);
		// A fake app with a launcher entry gives the notes shortcut something installed to start.
		ComponentName notes = new ComponentName("com.lantemex.notes", "com.lantemex.notes.NotesActivity");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.addActivityIfNotPresent(notes);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(notes, launcher);

		clock.findViewById(R.id.ibKeep).performClick();
		assertEquals(notes, shadow.getNextStartedActivity().getComponent());
		// Nothing installed answers this shortcut, so it opens the store page instead.
		clock.findViewById(R.id.ibYoutube).performClick();
		assertEquals("market://details?id=com.google.android.youtube", shadow.getNextStartedActivity().getDataString());
		clock.findViewById(R.id.ibSearch).performClick();
		assertEquals("android.speech.action.WEB_SEARCH", shadow.getNextStartedActivity().getAction());
		clock.findViewById(R.id.ibBrowser).performClick();
		assertEquals("http://www.google.co.uk/", shadow.getNextStartedActivity().getDataString());

		// From here, starting an activity that nothing answers throws. The search and music clicks
		// must start nothing and must not let that exception out.
		shadowOf(app).checkActivities(true);
		clock.findViewById(R.id.ibSearch).performClick();
		clock.findViewById(R.id.ibMusic).performClick();
		assertEquals(null, shadow.getNextStartedActivity());
	}

	@Test
	public void optionsMenu() {
		DeskClockActivity clock = launch();
		ShadowActivity shadow = shadowOf(clock);
		RoboMenu menu = new RoboMenu(clock);
		clock.onCreateOptionsMenu(menu);
		assertEquals(5, menu.size());

		shadow.clickMenuItem(R.id.menu_rate);
		assertEquals("market://details?id=com.lantemex.clock", shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.menu_share);
		// Share goes through a chooser, so the share intent itself is the chooser's EXTRA_INTENT.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lantemex.clock"));
		shadow.clickMenuItem(R.id.menu_more);
		assertEquals("market://search?q=pub:Northwind", shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.menu_help);
		assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadow.clickMenuItem(R.id.menu_prefs);
		assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(clock.isFinishing());
	}

	@Test
	public void ratePromptFromTheFourthLaunchUpgradePromptFromTheSixth() {
		// The first three launches show no dialog; the fourth asks for a rating.
		for (int i = 0; i < 3; i++)
			launch();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		launch();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Northwind Clock", shadowOf(rate).getTitle());
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!rate.isShowing());

		launch();
		// The fifth launch makes no newer dialog, so the latest one is still the declined one; the
		// sixth brings the upgrade prompt.
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
		launch();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Enjoying Northwind Clock?"));
	}
}
