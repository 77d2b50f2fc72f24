/*
 * Drives MainActivity and the screens its tabs, cards and menus open under Robolectric, with
 * StubServer answering the app's requests. setUp starts the server and stores a birth profile
 * before every test, so each test can launch Main directly. The helpers wait for asynchronous
 * loads, read views by id and follow started intents into the next activity. Tests that replace a
 * route keep the previous Route and restore it in a finally block, so later tests get the usual
 * answers. Expected dates are built from LocalDate.now(), so they follow the day the tests run.
 */
package com.solrinex;

import static com.solrinex.host.Host.id;
import static com.solrinex.host.Host.row;
import static com.solrinex.host.Host.shown;
import static com.solrinex.host.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.host.Host;
import com.solrinex.server.Route;
import com.solrinex.server.StubServer;
import com.solrinex.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/**
 * Main's five tabs and the screens they open directly: each job from Main (a registered
 * profile, as Splash leaves it) through the real screens against the stand-in server, plus the
 * checks these screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * The Robolectric application, used as the context for preferences, the package manager and
     * string resources; JUnit builds a new instance of this class for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the forms, headers and Info tab can read back this profile and
     * every screen launch reaches a running server.
     */
    @Before
    public void setUp() {
        Host.startServer();
        Host.saveProfile(app, "김철수", "1985", "03", "15");
    }

    /**
     * Reads a string the app stored, such as the Home summary or the number keys the Home and
     * widget tests compare against.
     */
    private String pref(String key) {
        return SharedPreferenceUtils.getStringPreference(app, key);
    }

    /** Whether the image view shows the drawable of that name. */
    private static boolean shows(ImageView view, String drawable) {
        // A name that resolves to 0 gives false, so an unknown drawable never passes by comparing
        // 0 with 0.
        return Host.drawable(drawable) != 0 && Host.image(view) == Host.drawable(drawable);
    }

    private static String today() {
        // Builds the date as the screens show it: on March 5 2021 this gives "2021년 3월 5일", with
        // no leading zero on month or day.
        return LocalDate.now().getYear() + "년 " + monthDay();
    }

    private static String monthDay() {
        return LocalDate.now().getMonthValue() + "월 " + LocalDate.now().getDayOfMonth() + "일";
    }

    private static MainActivity home() {
        // Launches Main with an empty intent and waits until the Home summary view is loaded, so
        // callers see Home after its server answer.
        return Host.loaded(Host.launch(MainActivity.class, new Intent()), "textView_summary");
    }

    private static MainActivity tab(int tab) {
        // Taps a bottom navigation item by id without waiting; callers then wait on that tab's own
        // views or rows.
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        main.findViewById(tab).performClick();
        return main;
    }

    /** The list once its adapter holds at least that many rows. */
    private static RecyclerView rows(Activity screen, int id, int atLeast) {
        // Also requires laid-out children, since row() reads child views and an adapter count
        // alone does not mean rows are on screen.
        Host.waitFor("the rows", () -> {
            RecyclerView rows = screen.findViewById(id);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() >= atLeast && rows.getChildCount() > 0;
        });
        // Looks the view up again because the lambda's local is out of scope here.
        return screen.findViewById(id);
    }

    /** Taps the action button of the CustomDialog on show and returns what it started. */
    private static Intent confirm(Activity screen, String message) {
        // The dialog texts double as the failure message, so a missing message shows what the
        // dialog did say.
        assertTrue(Host.dialogTexts(), Host.dialogTexts().contains(message));
        // The action button should start an activity, which Host.next then returns for the caller
        // to check.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_btn).performClick();
        return Host.next(screen);
    }

    private <T> T failsWithErrorMessage(Supplier<T> step) {
        // Expects the general error_msg toast while the step runs and returns the step's result,
        // so later steps can keep using the screen it reached.
        return Host.toastAfter(app.getString(R.string.error_msg), step);
    }

    /**
     * Home must show today's date, the saved name and a summary that starts with the name and
     * today's month and day.
     */
    @Test
    public void homeShowsTodayAtAGlanceAndStoresItForTheWidget() {
        MainActivity main = home();

        assertEquals(today(), text(main, R.id.textView_date));
        assertEquals("김철수", text(main, R.id.textView_name));
        assertTrue(StubServer.secure("fortune-service.example/app/homee"));
        String summary = text(main, R.id.textView_summary);
        assertTrue(summary, summary.startsWith("김철수님, " + monthDay() + "은"));
        // The summary is stored in preferences as well as shown; the widget test reads the same
        // key.
        assertEquals(summary, pref("summary"));
        // number_f and number_s hold drawable name suffixes: a stored value v must show img_v, and
        // the preference itself is the failure message.
        assertTrue(pref("number_f"), shows(main.findViewById(R.id.imageView_icon_0), "img_" + pref("number_f")));
        assertTrue(pref("number_s"), shows(main.findViewById(R.id.imageView_icon_1), "img_" + pref("number_s")));
    }

    /**
     * The event popup must come back on every Home until its cancel button stores the event's seq.
     */
    @Test
    public void eventPopupOpensTheNamedScreenUntilToldNotToShowAgain() {
        MainActivity main = home();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Tapping the image dismisses the popup and opens SingleActivity with the menu extras
        // checked below.
        popup.findViewById(R.id.imageView_dialog_event).performClick();
        assertFalse(popup.isShowing());
        Bundle extras = Host.follow(main, SingleActivity.class).getIntent().getExtras();
        assertEquals("TojungResultActivity", extras.getString("menu_result"));
        assertEquals("2021 토정비결", extras.getString("menu_title"));
        assertEquals("2021", extras.getString("menu_year"));

        // Tapping the image stored nothing, so the next Home shows it again; "don't show again" stores the seq.
        home();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != popup && again.isShowing());
        again.findViewById(R.id.button_dialog_cancel).performClick();
        // The seq is read with 0 as the default, so 1 here proves the cancel button stored it.
        assertEquals(1, SharedPreferenceUtils.getIntegerPreference(app, "dialogSeq", 0));
        home();
        // The third Home builds no new dialog: the latest is still the dismissed one, and it stays
        // hidden.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(again.isShowing());
    }

    /**
     * A Home counsellor card opens its profile, and the call buttons confirm before dialling.
     */
    @Test
    public void counsellorCardsOpenTheirProfileAndCallButtonsDialTheLine() {
        MainActivity main = home();
        // Card one is filled from the Home answer with its area and number.
        assertEquals("신년운세 (102)", text(main, R.id.textView_ars_area_1));
        main.findViewById(R.id.linearLayout_ars_1).performClick();
        CounselActivity counsel = Host.follow(main, CounselActivity.class);
        // The profile loads asynchronously, so the test waits on the name before reading the rest
        // of the screen.
        Host.waitFor("the profile", () -> text(counsel, R.id.textView_counsel_name).equals("월영(No.102)"));
        // Gathers all shown text, so one check covers the usage guide and the other counsellors'
        // names.
        String shown = Host.texts(counsel);
        assertTrue(shown, shown.contains("상담 이용 안내") && shown.contains("해담") && shown.contains("청운") && shown.contains("소담"));

        counsel.findViewById(R.id.button_counsel_call).performClick();
        Intent call = confirm(counsel, counsel.getString(R.string.ars_message));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the ars_tel resource and must be a tel: URI for
        // ACTION_CALL.
        assertEquals(Uri.parse(counsel.getString(R.string.ars_tel)), call.getData());
        assertEquals("tel", call.getData().getScheme());

        main.findViewById(R.id.linearLayout_tarot_1).performClick();
        Intent card = Host.next(main);
        // Component, type and idx are compared as one string so a failure shows all three at once.
        assertEquals(CounselActivity.class.getName() + " tarot 202",
                card.getComponent().getClassName() + " " + card.getStringExtra("type") + " " + card.getStringExtra("idx"));
        // Home's own tarot call button uses tarot_message and tarot_tel instead of the ARS
        // resources.
        main.findViewById(R.id.button_home_tarot_0).performClick();
        call = confirm(main, main.getString(R.string.tarot_message));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse(main.getString(R.string.tarot_tel)), call.getData());
    }

    @Test
    public void aProfileLeftWithBackWhileItLoadsLoadsNoImageAfterwards() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.linearLayout_ars_1).performClick();
        CountDownLatch held = new CountDownLatch(1);
        Route[] kept = new Route[1];
        // The new route blocks the server thread until the latch opens, then answers with the
        // previous route, which route() returned; the array lets the lambda read that route after
        // it is built.
        kept[0] = StubServer.route("counsel.example/api/ars", request -> {
            held.await();
            return kept[0].answer(request);
        });
        try {
            // Builds the profile screen by hand from Main's started intent, so the test can back
            // out of it and destroy it while its load is held.
            ActivityController<CounselActivity> counsel = Robolectric.buildActivity(CounselActivity.class, Host.next(main)).setup();
            counsel.get().onBackPressed();
            counsel.pause().stop().destroy();
            // The latch opens only after destroy, so the answer reaches a finished screen; nothing
            // else is asserted, and the test fails only if the wait below or the late answer
            // throws.
            held.countDown();
            // The serial executor runs this once the profile's load is through.
            CountDownLatch through = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(through::countDown);
            Host.waitFor("the profile's load", () -> through.getCount() == 0);
        } finally {
            // Restores the previous route even when a step throws, so later tests get normal
            // profile answers.
            StubServer.route("counsel.example/api/ars", kept[0]);
        }
    }

    /**
     * The Today form is prefilled from the profile, rejects an empty name, and its result can be
     * redone for a picked date.
     */
    @Test
    public void todaysFortuneFromTheSavedProfileAndForAPickedDate() {
        MainActivity main = home();
        main.findViewById(R.id.button_home_detail).performClick();
        TodayActivity form = Host.follow(main, TodayActivity.class);
        EditText name = form.findViewById(R.id.editText_my_name);
        assertEquals("김철수", name.getText().toString());
        // The birth-year spinner is preset from the stored profile.
        assertEquals("1985", ((Spinner) form.findViewById(R.id.spinner_my_year)).getSelectedItem());

        name.setText("");
        form.findViewById(R.id.buttonSubmit).performClick();
        // An empty name shows a toast and starts no screen, which the null from Host.next
        // confirms.
        assertEquals("이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));

        name.setText("김철수");
        form.findViewById(R.id.buttonSubmit).performClick();
        TodayResultActivity result = Host.follow(form, TodayResultActivity.class);
        TextView score = result.findViewById(id("textView_result_content_0"));
        TextView title = result.findViewById(id("textView_result_title_0"));
        // The score view fills from the server answer, so the test waits for it before comparing.
        Host.waitFor("the score", () -> score.getText().length() > 0);
        assertEquals("오늘의 운세", text(result, R.id.textView_actionbar));
        assertTrue(title.getText().toString().contains(today()));
        // The progress bar must hold the same number the score view shows.
        assertEquals(Integer.parseInt(score.getText().toString()), ((ProgressBar) result.findViewById(R.id.progressBar_today_result)).getProgress());
        assertTrue(text(result, "textView_result_content_1").startsWith("김철수님"));

        result.findViewById(R.id.linearLayout_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2 means March: the title then shows "3월" and the
        // calendar label pads it to "03".
        picker.updateDate(2021, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the picked date", () -> title.getText().toString().contains("2021년 3월 5일"));
        assertEquals("2021.03.05", text(result, R.id.textView_calendar));
    }

    /**
     * The Unse tab shows the animal header and 42 tiles, and each tile must open a screen the app
     * declares.
     */
    @Test
    public void unseTabShowsTheHeaderAnd42TilesThatOpenTheirScreens() {
        MainActivity main = tab(R.id.navigation_unse);
        // Waits for the last tile title, index 41, so every tile is filled before any is read.
        Host.loaded(main, "textView_unse_title_41");
        assertEquals("1985년생 소띠", text(main, R.id.textView_animal));
        assertTrue(text(main, R.id.textView_unse).startsWith("소띠는 오늘"));
        assertTrue(shows(main.findViewById(R.id.imageView_icon), "ic_unse_animal_2"));
        assertEquals("명품사주", text(main, "textView_unse_title_0"));
        assertEquals("꿈해몽", text(main, "textView_unse_title_41"));

        // resolveActivity returns null for a component the manifest does not declare, so each tile
        // must open a real screen.
        PackageManager packages = app.getPackageManager();
        for (int tile = 0; tile < 42; tile++) {
            assertTrue("tile " + tile, text(main, "textView_unse_title_" + tile).length() > 0);
            main.findViewById(id("linearLayout_unse_" + tile)).performClick();
            Intent opened = Host.next(main);
            assertNotNull("tile " + tile + " opens " + opened.getComponent(), packages.resolveActivity(opened, 0));
            // Tile 15 sends result/year/category, tile 30 nothing, the theme tiles only category.
            if (tile == 15) assertEquals("금전 사주", opened.getStringExtra("category"));
            if (tile == 30) assertNull(opened.getExtras());
            // tile >= 38 covers 38 to 41, the last four of the 42.
            if (tile >= 38) assertEquals(1, opened.getExtras().size());
        }

        // Tile 29 opens ListActivity with keyword job; its fourth row then opens a result through
        // SingleActivity.
        main.findViewById(id("linearLayout_unse_29")).performClick();
        ListActivity list = Host.follow(main, ListActivity.class);
        assertEquals("job", list.getIntent().getStringExtra("keyword"));
        assertEquals("직업 운세", text(list, R.id.textView_actionbar));
        View business = row(rows(list, R.id.recyclerView_list, 5), 3);
        // The expected text ends with a newline after each field it joins.
        assertEquals("사업운\n", shown(business));
        business.performClick();
        Bundle extras = Host.follow(list, SingleActivity.class).getIntent().getExtras();
        assertEquals("BusinessResultActivity", extras.getString("menu_result"));
        assertEquals("사업운", extras.getString("menu_title"));
    }

    /**
     * The Counsel tab lists the ARS counsellors first, then the tarot ones after its toggle.
     */
    @Test
    public void counselTabListsEitherKindAndARowOpensItsProfile() {
        MainActivity main = tab(R.id.navigation_counsel);
        RecyclerView rows = rows(main, R.id.recyclerView_counsel, 5);
        assertTrue(shown(row(rows, 0)).startsWith("해담 (No.101)"));

        Button tarot = main.findViewById(R.id.button_tarot);
        tarot.performClick();
        // The tarot button refills the same RecyclerView, so the kept reference is polled until it
        // holds four rows.
        Host.waitFor("the tarot list", () -> rows.getAdapter().getItemCount() == 4);
        assertTrue(shown(row(rows, 0)).startsWith("루나 (No.201)"));
        // The selected tab button is recoloured to color_5D31A7.
        assertEquals(ContextCompat.getColor(main, R.color.color_5D31A7), tarot.getCurrentTextColor());
        row(rows, 1).performClick();
        CounselActivity counsel = Host.follow(main, CounselActivity.class);
        Host.waitFor("the profile", () -> text(counsel, R.id.textView_counsel_name).equals("세린(No.202)"));
    }

    /**
     * The Star tab lists twelve stars, narrows them by a name search, and a row leads to a fortune
     * and a compatibility form.
     */
    @Test
    public void starTabSearchesByNameAndARowOpensTheStarsFortuneAndCompatibility() {
        MainActivity main = tab(R.id.navigation_star);
        RecyclerView rows = rows(main, R.id.recyclerView_star, 1);
        assertEquals(12, rows.getAdapter().getItemCount());
        // The calendar label starts with the current year and a dot.
        assertTrue(text(main, R.id.textView_calendar).startsWith(LocalDate.now().getYear() + "."));

        EditText search = main.findViewById(R.id.editText_search);
        search.setText("한");
        main.findViewById(R.id.imageButton_search).performClick();
        // Searching for the syllable narrows the list to three rows, each starting with it.
        Host.waitFor("the matches", () -> rows.getAdapter().getItemCount() == 3);
        View star = null;
        for (int i = 0; i < 3; i++) {
            String name = shown(row(rows, i));
            assertTrue(name, name.startsWith("한"));
            // Matching the name with its newline skips a longer name that starts the same way.
            if (name.startsWith("한별\n")) star = row(rows, i);
        }

        star.findViewById(R.id.button_star).performClick();
        StarActivity fortune = Host.follow(main, StarActivity.class);
        Host.waitFor("the star's fortune", () -> text(fortune, R.id.textView_result_name).equals("한별"));
        assertTrue(text(fortune, R.id.textView_star_unse).length() > 0);

        star.findViewById(R.id.button_star_gunghap).performClick();
        GunghapActivity form = Host.follow(main, GunghapActivity.class);
        EditText myName = form.findViewById(R.id.editText_my_name);
        assertEquals("김철수", myName.getText().toString());
        myName.setText("");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));
        myName.setText("김철수");
        form.findViewById(R.id.buttonSubmit).performClick();
        GunghapResultActivity result = Host.follow(form, GunghapResultActivity.class);
        // The compatibility screen gets the star's name from the row the form was opened from, not
        // from the form.
        assertEquals("한별", result.getIntent().getStringExtra("name"));
        Host.waitFor("the compatibility", () -> Host.texts(result).contains("궁합 점수는"));

        search.setText("없는이름");
        // A name with no match shows the error_async_task toast.
        Host.toastAfter(app.getString(R.string.error_async_task), () -> main.findViewById(R.id.imageButton_search).performClick());
    }

    /**
     * The Info tab shows the stored profile, and an edit is saved and shown once Main gets its new
     * intent.
     */
    @Test
    public void infoTabShowsTheProfileAndAnEditIsShownByMain() throws Exception {
        // Starts from Splash to reach Main the way the app does, unlike home() and tab().
        SplashActivity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.waitFor("the splash to move on", splash::isFinishing);
        MainActivity main = Host.follow(splash, MainActivity.class);
        main.findViewById(R.id.navigation_info).performClick();
        // The sixth menu row, index 5, holds the version.
        assertEquals("버전정보\n7.3\n", shown(row(rows(main, R.id.recyclerView_info, 6), 5)));
        assertEquals("김철수님", text(main, R.id.textView_info_name));
        assertEquals("1985년 03월 15일", text(main, R.id.textView_info_date));
        // The animal icon appears later than the texts, so it is polled.
        Host.waitFor("the animal icon", () -> shows(main.findViewById(R.id.imageView_icon), "ic_my_animal_2"));

        main.findViewById(R.id.button_info).performClick();
        ModifyActivity modify = Host.follow(main, ModifyActivity.class);
        EditText name = modify.findViewById(R.id.editTextName);
        assertEquals("김철수", name.getText().toString());
        name.setText("");
        modify.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("이름을 입력하세요.", Host.toast());
        // An empty name toasts and starts nothing, as on the other forms.
        assertNull(Host.next(modify));
        name.setText("박영수");
        modify.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("사주정보가 수정되었습니다.", Host.toast());
        Intent back = Host.next(modify);
        // A valid edit toasts and starts Main again.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Main is singleTask: the kept instance gets the intent and makes its shown tab anew.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Hands the intent to the existing Main by hand, so the test checks that this instance,
        // not a new one, shows the edited name.
        main.onNewIntent(back);
        Host.waitFor("the new name", () -> text(main, R.id.textView_info_name).equals("박영수님"));
    }

    /**
     * Each Info menu row opens its screen or, for mail and the store page, its confirm dialog.
     */
    @Test
    public void infoMenuOpensNoticesTermsMailAndStorePage() {
        MainActivity main = tab(R.id.navigation_info);
        // Menu rows by index: 1 notices, 2 mail, 3 store review, 4 terms.
        RecyclerView menu = rows(main, R.id.recyclerView_info, 5);

        row(menu, 1).performClick();
        NoticeActivity notices = Host.follow(main, NoticeActivity.class);
        assertEquals("공지사항", text(notices, R.id.textView_actionbar));
        View first = row(rows(notices, R.id.recyclerView_notice, 3), 0);
        assertEquals("서비스 점검 안내\n2021-03-02\n", shown(first));
        first.performClick();
        // Tapping a notice shows its body on the same screen, so no new activity is followed.
        Host.waitFor("the notice to open", () -> Host.texts(notices).contains("4시까지 서버 점검이 있습니다.\n점검 중에는"));

        row(menu, 4).performClick();
        PolicyActivity policy = Host.follow(main, PolicyActivity.class);
        Host.waitFor("the terms", () -> text(policy, R.id.textView_policy_content).length() > 0);
        String terms = text(policy, R.id.textView_policy_content);
        // Checks both ends of the terms text, so a cut-off or misordered load fails.
        assertTrue(terms, terms.startsWith("제1조 (목적)\n이 약관은") && terms.endsWith("운세 풀이에만 사용합니다."));

        row(menu, 2).performClick();
        // Mail and store rows confirm through the CustomDialog first, and only its action button
        // starts the intent.
        Intent mail = confirm(main, main.getString(R.string.question_message));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type asks Android for mail apps only.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("<" + main.getString(R.string.app_name) + " 문의사항>", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        row(menu, 3).performClick();
        Intent store = confirm(main, main.getString(R.string.review_message));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.solrinex"), store.getData());
    }

    /**
     * The widget is declared in the manifest and shows the summary and numbers Home stored.
     */
    @Test
    public void widgetShowsWhatHomeStoredAndATapOpensTheSplash() {
        // Home runs first so the summary and number preferences exist for the widget to read.
        home();
        // Finds the widget provider through the manifest's APPWIDGET_UPDATE receiver and checks
        // its provider metadata.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage("com.solrinex"), PackageManager.GET_META_DATA);
        assertEquals(NewAppWidget.class.getName(), receivers.get(0).activityInfo.name);
        assertEquals(R.xml.new_app_widget_info, receivers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider for a new widget id and getViewFor returns the view it
        // built.
        View widget = widgets.getViewFor(widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget));
        assertEquals(pref("summary"), ((TextView) widget.findViewById(R.id.appwidget_summary)).getText().toString());
        assertTrue(shows(widget.findViewById(R.id.appwidget_number_f), "img_" + pref("number_f")));
        assertTrue(shows(widget.findViewById(R.id.appwidget_number_s), "img_" + pref("number_s")));

        widget.findViewById(R.id.linearLayout_appwidget).performClick();
        // A tap anywhere on the widget starts Splash, not Main.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorMessageOnEveryScreen() {
        // Each of these routes is replaced by one that answers null, so every load on these paths
        // fails.
        String[] paths = {"/app/homee", "/fortune/fortune2021", "/app/counsel", "/app/star_list", "/app/unse",
                "/app/notice", "/app/policy", "/app/today"};
        Route[] kept = new Route[paths.length];
        for (int i = 0; i < paths.length; i++) {
            kept[i] = StubServer.route(paths[i], request -> null);
        }
        try {
            // Main's Home load already fails on launch.
            MainActivity main = failsWithErrorMessage(() -> Host.launch(MainActivity.class, new Intent()));
            // Before Home's load the cards hold no idx, and the profile of "null" is not found.
            failsWithErrorMessage(() -> {
                main.findViewById(R.id.linearLayout_ars_0).performClick();
                return Host.follow(main, CounselActivity.class);
            });
            failsWithErrorMessage(() -> {
                main.findViewById(R.id.button_home_detail).performClick();
                TodayActivity form = Host.follow(main, TodayActivity.class);
                form.findViewById(R.id.buttonSubmit).performClick();
                return Host.follow(form, TodayResultActivity.class);
            });
            // Each tab loads on its first tap, so each tap must show the error toast.
            for (int tab : new int[] {R.id.navigation_unse, R.id.navigation_counsel, R.id.navigation_star, R.id.navigation_info}) {
                failsWithErrorMessage(() -> {
                    main.findViewById(tab).performClick();
                    return main;
                });
            }
            // The Info menu still lists its rows without a server answer, so they can open the
            // notice and terms screens.
            RecyclerView menu = rows(main, R.id.recyclerView_info, 5);
            failsWithErrorMessage(() -> {
                row(menu, 1).performClick();
                return Host.follow(main, NoticeActivity.class);
            });
            failsWithErrorMessage(() -> {
                row(menu, 4).performClick();
                return Host.follow(main, PolicyActivity.class);
            });
        } finally {
            // Restores every replaced route, even after a failed step, so later tests get normal
            // answers.
            for (int i = 0; i < paths.length; i++) {
                StubServer.route(paths[i], kept[i]);
            }
        }
    }
}
