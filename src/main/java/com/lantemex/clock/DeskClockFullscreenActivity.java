/*
 * Shows the time, an AM/PM mark and the date, redrawn by a Runnable that re-posts itself on a
 * main-thread Handler. onResume starts that loop and onPause removes it; onCreate must bind the
 * three views first, since each tick writes to them.
 */
package com.lantemex.clock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DeskClockFullscreenActivity extends Activity {

	private TextView tvTime, tvAmPm, tvDate;
	private final Handler handler = new Handler();

	// Redraws the clock on the UI thread every 50 ms while the screen shows.
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Date now = Calendar.getInstance().getTime();
			// This is read again on every tick, so a change to the system's 12/24-hour setting
			// shows within one tick while the screen is up.
			boolean is24hour = DateFormat.is24HourFormat(DeskClockFullscreenActivity.this);
			tvTime.setText(DateFormat.format(is24hour ? "kk:mm" : "hh:mm", now));
			tvAmPm.setText(DateFormat.format(is24hour ? "" : "a", now));
			tvDate.setText(DateFormat.format("dd MMMM yyyy", now));
			handler.postDelayed(this, 50);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desk_clock_fullscreen);

		tvTime = (TextView) findViewById(R.id.tvTime);
		tvAmPm = (TextView) findViewById(R.id.tvAmPm);
		tvDate = (TextView) findViewById(R.id.tvDate);

		// Only the exact extra value "Night" dims the text. A missing extra gives null, which
		// fails equals() and leaves the layout's colours.
		if ("Night".equals(getIntent().getStringExtra(DeskClockActivity.NIGHTMODE))) {
			int dimRed = Color.rgb(120, 0, 0);
			tvTime.setTextColor(dimRed);
			tvAmPm.setTextColor(dimRed);
			tvDate.setTextColor(dimRed);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(tick);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(tick);
	}
}
