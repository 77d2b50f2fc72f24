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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.solrinex.FortunDetailActivity;
import com.solrinex.MainActivity;
import com.solrinex.R;
import com.solrinex.server.StubServer;
import com.solrinex.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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

    /** The drawable resource of that name, 0 when there is none. */
    public static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.solrinex");
    }

    /** The drawable resource the image view shows, 0 when it shows none. */
    public static int image(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The text of the screen's TextView of that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView named as the code builds names for getIdentifier. */
    public static String text(Activity screen, String name) {
        return text(screen, id(name));
    }

    /** Waits until the screen's TextView of that name shows a text, as it does once the answer is in. */
    public static <T extends Activity> T loaded(T screen, String name) {
        waitFor(screen.getClass().getSimpleName() + "'s " + name, () -> {
            TextView view = screen.findViewById(id(name));
            return view != null && view.getText().length() > 0;
        });
        return screen;
    }

    /** Main → its Unse tab → the tile of the stand-in's catalogue → the screen the tile starts. */
    public static <T extends Activity> T fromUnseTile(int tile, Class<T> cls) {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.navigation_unse).performClick();
        loaded(main, "textView_unse_title_" + tile);
        main.findViewById(id("linearLayout_unse_" + tile)).performClick();
        return follow(main, cls);
    }

    /** Main → a banner of its home tab → the screen the banner starts. */
    public static <T extends Activity> T fromHomeBanner(String banner, Class<T> cls) {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(id(banner)).performClick();
        return follow(main, cls);
    }

    /** The row of the list at that position, scrolled into view. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        waitFor("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the list whose TextView textId shows the title (zero-width spaces aside). */
    public static void tapRow(RecyclerView rows, int textId, String title) {
        waitFor("the rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (((TextView) row.findViewById(textId)).getText().toString().replace("\u200B", "").equals(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The product page once its answer is in, then its button → the form it names. */
    public static <T extends Activity> T formOf(FortunDetailActivity detail, Class<T> form) {
        loaded(detail, "textView_fortun_price");
        detail.findViewById(R.id.buttonSubmit).performClick();
        return follow(detail, form);
    }

    /** Submits a paid form and lets the stand-in's fortun_check answer: returns its reply, which the form logs. */
    public static String check(Activity form) {
        ShadowLog.clear();
        String tag = form.getClass().getSimpleName();
        form.findViewById(R.id.buttonSubmit).performClick();
        waitFor("the check's reply", () -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith("JSON : ")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith("JSON : ")).findFirst().get().msg;
    }

    /** The extras a paid form hands its result screen after a purchase of the SKU (menu_path "", made-up inapp_* values). */
    public static Intent bought(Class<? extends Activity> screen, String cid, String pid, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("menu_title", title).putExtra("menu_cid", cid).putExtra("menu_free", "N").putExtra("menu_path", "")
                .putExtra("inapp_orderId", "GPA.1234-5678-9012-34567").putExtra("inapp_purchaseTime", "1700000000000")
                .putExtra("inapp_packageName", "com.solrinex").putExtra("inapp_android_id", "host-test")
                .putExtra("inapp_productId", pid);
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the step and waits until a new toast shows the message; returns what the step returned. */
    public static <T> T toastAfter(String message, Supplier<T> step) {
        int before = ShadowToast.shownToastCount();
        T result = step.get();
        waitFor("the toast " + message, () -> ShadowToast.shownToastCount() > before && message.equals(toast()));
        return result;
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

    /** The shown texts without the zero-width spaces some screens put between letters. */
    public static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    public static String shown(View root) {
        return texts(root).replace("\u200B", "");
    }

    /** Fails unless the screen shows each of the parts. */
    public static void assertShows(Activity screen, String... parts) {
        String shown = texts(screen);
        for (String part : parts) {
            if (!shown.contains(part)) throw new AssertionError(part + " in " + shown);
        }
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
