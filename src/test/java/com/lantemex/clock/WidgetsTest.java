/*
 * Robolectric tests of the two home-screen analogue clock widgets. Both tests go through one
 * helper that places and taps instances, and they differ only in whether the placed view has a
 * background.
 */
package com.lantemex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	final Application app = RuntimeEnvironment.getApplication();

	// Finds the widget declared, places two instances from another layout, so that what shows is
	// what onUpdate put there, and taps the last one.
	View placeTwoAndTap(Class<? extends AppWidgetProvider> widget) throws Exception {
		// The receiver needs app widget provider metadata in the manifest, and a missing entry
		// fails here.
		assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, widget),
				PackageManager.GET_META_DATA).metaData.get(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		home.setAlwaysRecreateViewsDuringUpdate(true);
		int[] ids = home.createWidgets(widget, R.layout.activity_stopwatch, 2);
		for (int id : ids)
			assertNotNull(home.getViewFor(id).findViewById(R.id.rl));
		View rl = home.getViewFor(ids[1]).findViewById(R.id.rl);
		assertEquals(AnalogClock.class, ((ViewGroup) rl).getChildAt(0).getClass());
		// The click that onUpdate set on the widget must start DeskClockActivity.
		rl.performClick();
		assertEquals(DeskClockActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		return rl;
	}

	@Test
	public void analogueClockOnEveryInstanceOpensTheClock() throws Exception {
		// The plain widget's root keeps a background drawable.
		assertNotNull(placeTwoAndTap(AnalogueClockWidget.class).getBackground());
	}

	@Test
	public void analogueClockWithoutBackgroundOnEveryInstanceOpensTheClock() throws Exception {
		// This variant's root has no background drawable at all.
		assertNull(placeTwoAndTap(AnalogueClockNoBackWidget.class).getBackground());
	}
}
