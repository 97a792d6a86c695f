package com.lantemex.clock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric stands in for the phone. Run as mvn -q test -Dtest=StartClock. It does the
 * phone's part: a battery state and a next alarm, then the launcher's tap on the app's icon. It
 * prints what the main screen shows and writes it to target/clock.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartClock {

	@Test
	public void start() throws Exception {
		Context phone = RuntimeEnvironment.getApplication();
		// A sticky broadcast is delivered to the receiver as soon as the clock registers it at
		// launch.
		phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 80).putExtra("scale", 100)
				.putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		Settings.System.putString(phone.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:00");

		// The same action and category that a launcher's tap on the icon sends.
		Intent launcher = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(phone, DeskClockActivity.class);
		DeskClockActivity clock = Robolectric
				.buildActivity(DeskClockActivity.class, launcher).setup().get();
		// The sleep gives the clock's thread time to post its updates, and idleFor then runs them
		// on the main looper.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		for (int id : new int[] { R.id.tvTime, R.id.tvAmPm, R.id.tvDate, R.id.tvAlarm, R.id.tvBat })
			System.out.println(((TextView) clock.findViewById(id)).getText());

		View screen = clock.getWindow().getDecorView();
		// The decor view has its size after setup() has laid it out. NATIVE graphics mode makes
		// draw() produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the stream fails if target does not
		// exist there.
		try (OutputStream out = new FileOutputStream("target/clock.png")) {
			// PNG is lossless, so the quality value does not affect it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/clock.png");
	}
}
