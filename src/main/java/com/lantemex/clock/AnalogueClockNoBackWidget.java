/*
 * Refreshes every placed instance of this home-screen widget from the
 * widget_analogue_clock_no_back layout, so that tapping any of them opens DeskClockActivity.
 */
package com.lantemex.clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AnalogueClockNoBackWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		ComponentName thisWidget = new ComponentName(context, AnalogueClockNoBackWidget.class);
		// Looks up every instance of this provider instead of using the appWidgetIds argument, so
		// each update gives all placed copies the click handler, not just the ones the system
		// listed.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_analogue_clock_no_back);
			Intent clockIntent = new Intent(context, DeskClockActivity.class);
			PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, clockIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.rl, actionPendingIntent);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
