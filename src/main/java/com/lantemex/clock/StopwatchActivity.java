/*
 * Counts time with one start/stop button and a reset button. Time from finished runs is kept in
 * elapsed, while started marks the uptime at which the current run began. show adds the two, and a
 * Runnable re-posted every 10 ms refreshes the display only while running.
 */
package com.lantemex.clock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class StopwatchActivity extends Activity implements View.OnClickListener {

	private TextView tvStopwatch;
	private Button bStart;
	private final Handler handler = new Handler();
	private long elapsed, started;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			show();
			handler.postDelayed(this, 10);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stopwatch);

		tvStopwatch = (TextView) findViewById(R.id.tvStopwatch);
		bStart = (Button) findViewById(R.id.bStart);
		Button bReset = (Button) findViewById(R.id.bReset);

		bStart.setOnClickListener(this);
		bReset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// Start acts only when the stopwatch is stopped; a tap on the same button while running
		// falls through to the stop steps below.
		if (v.getId() == R.id.bStart && !running) {
			started = now;
			running = true;
			bStart.setText(R.string.stop);
			handler.post(tick);
			return;
		}
		// Stop keeps the time counted so far; Reset also drops it.
		if (running)
			elapsed += now - started;
		if (v.getId() == R.id.bReset)
			elapsed = 0;
		running = false;
		bStart.setText(R.string.start);
		handler.removeCallbacks(tick);
		show();
	}

	private void show() {
		// The display takes ms through three divisions; e.g. ms 91530 shows as 01:31.53: 91530 /
		// 60000 = 1 minute, 91 s mod 60 = 31, and 9153 mod 100 = 53 hundredths.
		long ms = elapsed + (running ? SystemClock.uptimeMillis() - started : 0);
		tvStopwatch.setText(String.format(Locale.US, "%02d:%02d.%02d",
				ms / 60000, ms / 1000 % 60, ms / 10 % 100));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(tick);
	}
}
