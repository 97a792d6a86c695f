/*
 * Robolectric tests that follow the main screen to the screens it opens. open reads the intent
 * that the main screen started, checks its target class and builds that activity from the intent
 * with full setup. Tests then act on the new screen and read its views, moving the main looper's
 * fake clock where posted ticks need to run.
 */
package com.lantemex.clock;

import static com.lantemex.clock.DeskClockActivityTest.launch;
import static com.lantemex.clock.DeskClockActivityTest.now;
import static com.lantemex.clock.DeskClockActivityTest.text;
import static com.lantemex.clock.DeskClockActivityTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	// Opens the screen that the main screen asked for.
	static <T extends Activity> T open(Class<T> screen, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void tapOnTheClockOpensTheFullscreenClock() throws Exception {
		DeskClockActivity clock = launch();
		// A plain tap on the clock area must start the fullscreen clock.
		clock.findViewById(R.id.ll).performClick();
		DeskClockFullscreenActivity fullscreen = open(DeskClockFullscreenActivity.class, clock);
		tick();
		View screen = fullscreen.getWindow().getDecorView();

		assertEquals(now("hh:mm"), text(screen, R.id.tvTime));
		assertEquals(now("a"), text(screen, R.id.tvAmPm));
		assertEquals(now("dd MMMM yyyy"), text(screen, R.id.tvDate));
		assertEquals("cardViewNote", screen.findViewById(R.id.ll).getTransitionName());
		// The fullscreen window must carry FLAG_FULLSCREEN.
		assertTrue((fullscreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void longPressOpensTheClockInNightMode() {
		DeskClockActivity clock = launch();
		View ll = clock.findViewById(R.id.ll);
		long t = SystemClock.uptimeMillis();
		// The press is held for one second of looper time, past the platform's long-press timeout,
		// before the release.
		ll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ll.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		DeskClockFullscreenActivity night = open(DeskClockFullscreenActivity.class, clock);

		// The night extra must reach the fullscreen clock, which dims its text to rgb(120, 0, 0).
		assertEquals(Color.rgb(120, 0, 0), ((TextView) night.findViewById(R.id.tvTime)).getCurrentTextColor());
		// The long press is the whole gesture: letting go starts no plain clock after it.
		assertEquals(null, shadowOf(clock).getNextStartedActivity());
	}

	@Test
	public void stopwatchStartsStopsGoesOnAndResets() {
		DeskClockActivity clock = launch();
		clock.findViewById(R.id.ibStopwatch).performClick();
		StopwatchActivity stopwatch = open(StopwatchActivity.class, clock);
		View screen = stopwatch.getWindow().getDecorView(), bStart = screen.findViewById(R.id.bStart);
		// Frames then take no time of their own from the looper's clock.
		ShadowChoreographer.setPaused(true);

		bStart.performClick();
		// Idling 1.5 s advances uptimeMillis by the same amount that the 10 ms ticks see, so the
		// display reads exactly 00:01.50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("00:01.50", text(screen, R.id.tvStopwatch));
		assertEquals("Stop", text(screen, R.id.bStart));
		// Stopping keeps the 1.5 s, and the further second of idling adds nothing.
		bStart.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:01.50", text(screen, R.id.tvStopwatch));
		// Restarting adds to the kept time: 1500 + 250 ms is 1750 ms, shown as 00:01.75.
		bStart.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals("00:01.75", text(screen, R.id.tvStopwatch));
		screen.findViewById(R.id.bReset).performClick();
		// Reset while stopped clears the time and shows it at once, with no tick needed.
		assertEquals("00:00.00", text(screen, R.id.tvStopwatch));
	}

	@Test
	public void settingsChangedOnTheScreenShowAfterBack() {
		DeskClockActivity clock = launch();
		shadowOf(clock).clickMenuItem(R.id.menu_prefs);
		SettingsActivity settings = open(SettingsActivity.class, clock);

		// These clicks toggle Show Date and open the Font list, whose second entry is then picked
		// in its dialog.
		shadowOf(settings.getListView()).clickFirstItemContainingText("Show Date");
		shadowOf(settings.getListView()).clickFirstItemContainingText("Font");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The main screen that back starts must show both changes: the date hidden and the time in
		// the picked font.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		clock = open(DeskClockActivity.class, settings);

		assertEquals(View.GONE, clock.findViewById(R.id.tvDate).getVisibility());
		Typeface font = ((TextView) clock.findViewById(R.id.tvTime)).getTypeface();
		assertEquals("Roboto-Thin.ttf", ((ShadowTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
	}
}
