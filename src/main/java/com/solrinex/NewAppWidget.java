/*
 * Home-screen widget that shows a stored summary and two images picked from stored values, and
 * opens SplashActivity when tapped. onUpdate redraws each widget id it is given, while onEnabled
 * starts an alarm that broadcasts back to this provider every minute with a "mode" extra.
 * onReceive sees that extra and redraws all instances at once from the same preference keys
 * summary, number_f and number_s. onDisabled cancels the alarm when the last instance is removed.
 */
package com.solrinex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solrinex.utils.Keys;
import com.solrinex.utils.SharedPreferenceUtils;

/**
 * 앱 위젯
 */

public class NewAppWidget extends AppWidgetProvider implements Keys {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        views.setTextViewText(R.id.appwidget_summary, SharedPreferenceUtils.getStringPreference(context, "summary"));

        String number_f = SharedPreferenceUtils.getStringPreference(context, "number_f");
        String number_s = SharedPreferenceUtils.getStringPreference(context, "number_s");

        // The drawable is named "img_" plus the stored value, e.g. "3" resolves to img_3;
        // getIdentifier returns 0 when no such drawable exists.
        int image_number_f = context.getResources().getIdentifier("img_" + number_f, "drawable", "com.solrinex");
        int image_number_s = context.getResources().getIdentifier("img_" + number_s, "drawable", "com.solrinex");

        views.setImageViewResource(R.id.appwidget_number_f, image_number_f);
        views.setImageViewResource(R.id.appwidget_number_s, image_number_s);

        // Tapping the widget's root layout launches SplashActivity; request code 0 is reused for
        // every instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 0);
        views.setOnClickPendingIntent(R.id.linearLayout_appwidget, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Intent intent = new Intent(context, NewAppWidget.class);
        intent.putExtra("mode", "time");
        // Request code 0 and this Intent's target must match the one built in onDisabled for the
        // cancel there to find this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast fires immediately, then every 60 * 1000 ms = 60 seconds; RTC_WAKEUP
        // wakes the device, and the system may batch repeating alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, pendingIntent);
    }

    @Override
    public void onDisabled(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This Intent has no "mode" extra but still matches the one from onEnabled, because
        // PendingIntent matching ignores extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, NewAppWidget.class), 0);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Only the alarm broadcast carries "mode", so system widget broadcasts fall through to the
        // else branch.
        String mode = intent.getStringExtra("mode");
        if (mode != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            views.setTextViewText(R.id.appwidget_summary, SharedPreferenceUtils.getStringPreference(context, "summary"));

            String number_f = SharedPreferenceUtils.getStringPreference(context, "number_f");
            String number_s = SharedPreferenceUtils.getStringPreference(context, "number_s");

            int image_number_f = context.getResources().getIdentifier("img_" + number_f, "drawable", "com.solrinex");
            int image_number_s = context.getResources().getIdentifier("img_" + number_s, "drawable", "com.solrinex");

            views.setImageViewResource(R.id.appwidget_number_f, image_number_f);
            views.setImageViewResource(R.id.appwidget_number_s, image_number_s);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 0);
            views.setOnClickPendingIntent(R.id.linearLayout_appwidget, pendingIntent);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, NewAppWidget.class);

            // Updating by ComponentName applies the same views to every instance of this provider,
            // not to a single id.
            appWidgetManager.updateAppWidget(componentName, views);

        } else {
            super.onReceive(context, intent);
        }
    }
}
