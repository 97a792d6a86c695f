/*
 * Gives every placed instance of this home-screen widget the widget_analogue_clock layout and a
 * tap action that opens DeskClockActivity, each time the system delivers an update.
 */
package com.lantemex.clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AnalogueClockWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		ComponentName thisWidget = new ComponentName(context, AnalogueClockWidget.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_analogue_clock);
			Intent clockIntent = new Intent(context, DeskClockActivity.class);
			// The request code and intent are the same for each widget, so the system hands back
			// one equivalent pending intent that all instances share.
			PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, clockIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.rl, actionPendingIntent);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
