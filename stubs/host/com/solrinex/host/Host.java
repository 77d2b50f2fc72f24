// Host side of the app under Robolectric (not app code): what the start, the example and the tests share.
package com.solrinex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.solrinex.server.StubServer;
import com.solrinex.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The app's host under Robolectric, shared by the start and the tests: it starts the stand-in
 * server, builds screens as the system would, lets time pass until a screen has what it waits for,
 * and reads what a screen shows.
 */
public final class Host {

    private static final long TIMEOUT_MS = 20000;

    private Host() {
    }

    public static void startServer() {
        StubServer.start();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        startServer();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the screen that the given screen started last, with the Intent it started it with. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = next(from);
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return launch(cls, intent);
    }

    /** Lets the main looper's clock run and polls until the condition holds: AsyncTasks work on real threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The id of a view named as the code builds names for getIdentifier. */
    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.solrinex");
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of every shown view of the screen, one a line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Answers the permission request the screen made last as a user tapping Allow, or Deny, would. */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        next(activity); // the system's permission screen, which answers here
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Stores a registered profile as InfoActivity's form does: solar calendar, male, hour unknown. */
    public static void saveProfile(Context context, String name, String year, String month, String day) {
        String[] years = context.getResources().getStringArray(com.solrinex.R.array.item_year);
        SharedPreferenceUtils.setStringPreference(context, "name", name);
        SharedPreferenceUtils.setStringPreference(context, "year", year);
        SharedPreferenceUtils.setStringPreference(context, "month", month);
        SharedPreferenceUtils.setStringPreference(context, "day", day);
        SharedPreferenceUtils.setIntegerPreference(context, "posYear", Arrays.asList(years).indexOf(year));
        SharedPreferenceUtils.setIntegerPreference(context, "posMonth", Integer.parseInt(month) - 1);
        SharedPreferenceUtils.setIntegerPreference(context, "posDay", Integer.parseInt(day) - 1);
        SharedPreferenceUtils.setIntegerPreference(context, "posHour", 0);
        SharedPreferenceUtils.setStringPreference(context, "keyHour", context.getResources().getStringArray(com.solrinex.R.array.item_hour_key)[0]);
        SharedPreferenceUtils.setStringPreference(context, "valueHour", context.getResources().getStringArray(com.solrinex.R.array.item_hour_value)[0]);
        SharedPreferenceUtils.setStringPreference(context, "valueHour_t", context.getResources().getStringArray(com.solrinex.R.array.item_hour_value_t)[0]);
        SharedPreferenceUtils.setIntegerPreference(context, "posSolunar", 0);
        SharedPreferenceUtils.setStringPreference(context, "solunar", context.getResources().getStringArray(com.solrinex.R.array.item_solunar_value)[0]);
        SharedPreferenceUtils.setIntegerPreference(context, "posGender", 0);
        SharedPreferenceUtils.setStringPreference(context, "gender", context.getResources().getStringArray(com.solrinex.R.array.item_gender_value)[0]);
        SharedPreferenceUtils.setBooleanPreference(context, "addCheck", true);
    }
}
