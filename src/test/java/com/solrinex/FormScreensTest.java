/*
 * Robolectric tests of the free fortune forms. Each test reaches a form through Host's navigation
 * helpers, submits it, follows the started activity and waits on a named result view, then checks
 * text, colours, images and visibilities by view id. setUp starts the server and saves the same
 * profile before every test, so forms open prefilled; a test that needs other data overwrites the
 * preferences itself. A refused submit is checked twice: the toast text must match, and Host.next
 * must return null, meaning no activity was started.
 */
package com.solrinex;

import static com.solrinex.host.Host.fromHomeBanner;
import static com.solrinex.host.Host.fromUnseTile;
import static com.solrinex.host.Host.id;
import static com.solrinex.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrinex.host.Host;
import com.solrinex.server.Route;
import com.solrinex.server.StubServer;
import com.solrinex.utils.SharedPreferenceUtils;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The free fortunes of the birth-data forms: each job from Main (an Unse tile or a home
 * banner of the stand-in catalogue) through the form, prefilled from the saved profile, to the
 * result screen the stand-in server answers; plus the checks these screens make. The profile is
 * 김철수, 1985-03-15 solar, male, hour unknown: pillars 을축(乙丑) 기묘(己卯) 계축(癸丑), elements
 * wood 2, earth 3, water 1 of 6.
 */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest {

    // Unse tiles of the stand-in catalogue (popular 0-3, new 4-11, love 12-19, stella 20-25, life 26-33, money 34-37).
    private static final int TILE_TOJUNG = 1;
    /**
     * Tiles 12, 13, 15 and 19 fall in the love range of the catalogue and 26 to 32 in the life
     * range. The money test reaches tiles 35 and 36 as TILE_TECH_MONEY + 1 and + 2.
     */
    private static final int TILE_MYLOVER = 12;
    private static final int TILE_STYLE = 13;
    private static final int TILE_MY_MONEY = 15;
    private static final int TILE_JOINT = 19;
    private static final int TILE_BUSINESS = 26;
    private static final int TILE_CHILDREN = 27;
    private static final int TILE_SUBORDINATE = 28;
    private static final int TILE_BOSS = 31;
    private static final int TILE_JOB = 32;
    private static final int TILE_TECH_MONEY = 34;

    @Before
    public void setUp() {
        Host.startServer();
        // Saved before each test so every form starts with these birth fields filled in.
        Host.saveProfile(RuntimeEnvironment.getApplication(), "김철수", "1985", "03", "15");
    }

    /** Submits the form and waits for the result screen's answer (its name, or the given view). */
    private static <T extends Activity> T submit(Activity form, Class<T> cls, String filled) {
        // The click comes first so that Host.follow finds the activity it started; the given view
        // name then decides what Host.loaded waits on.
        form.findViewById(R.id.buttonSubmit).performClick();
        return Host.loaded(Host.follow(form, cls), filled);
    }

    private static <T extends Activity> T submit(Activity form, Class<T> cls) {
        return submit(form, cls, "textView_result_name");
    }

    private static void select(Activity form, String spinner, int position) {
        ((Spinner) form.findViewById(id(spinner))).setSelection(position);
        // Idling lets any callback the new selection posts run before the next click reads the
        // spinner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pillars, the element bars and the name the stand-in worked out from the profile. */
    private static void assertPillars(Activity result) {
        // These are the year, month and day pillars of the profile. The fourth stem slot must stay
        // empty because the hour is unknown.
        Host.assertShows(result, "김철수", "을(乙)", "기(己)", "계(癸)", "축(丑)", "묘(卯)", "1985년 3월 15일(양력)");
        assertEquals("", text(result, "textView_result_chungan_3"));
        // Earth counts 3 of the 6 elements, and 3 / 6 = 50%, so the third bar (index 2) is at 50.
        assertEquals(50, ((ProgressBar) result.findViewById(id("progressBar_power_2"))).getProgress());
    }

    @Test
    public void premiumSajuFromHomeBanner03ShowsThePillarsAndSeventeenSections() {
        // Home banner 03 opens SingleActivity, and its submit leads to SajuResultActivity.
        SajuResultActivity saju = submit(fromHomeBanner("linearLayout_banner_03", SingleActivity.class), SajuResultActivity.class);

        assertEquals("명품사주", text(saju, "textView_actionbar"));
        assertPillars(saju);
        assertNotNull(((ImageView) saju.findViewById(id("imageView_result_chungan_2"))).getDrawable());
        // The summary names a water day stem with earth as the strongest element, which agrees
        // with the element counts of the profile.
        assertTrue(text(saju, "textView_result_summary_0").contains("수(水) 일간에 토(土) 기운이 가장 강한"));
        assertTrue(text(saju, "textView_result_content_16").startsWith("김철수님"));
        assertTrue(text(saju, "textView_result_summary_13").length() > 0);

        // One tap on the power header hides the content block and view_power together.
        saju.findViewById(R.id.linearLayout_power).performClick();
        assertEquals(View.GONE, saju.findViewById(R.id.linearLayout_content).getVisibility());
        assertEquals(View.GONE, saju.findViewById(R.id.view_power).getVisibility());
    }

    @Test
    public void aLunarBirthDateIsReadAsItsSolarDate() {
        Context context = RuntimeEnvironment.getApplication();
        Host.saveProfile(context, "이서연", "1985", "11", "03");
        // Both the position and the label are set so that the prefilled form treats the saved date
        // as lunar.
        SharedPreferenceUtils.setIntegerPreference(context, "posSolunar", 1);
        SharedPreferenceUtils.setStringPreference(context, "solunar", "음력");
        SajuResultActivity saju = submit(fromHomeBanner("linearLayout_banner_03", SingleActivity.class), SajuResultActivity.class);

        // 음력 1985-11-03 is 1985-12-14: month pillar 무자(戊子), not the 병술(丙戌) of 11-03 read as solar.
        assertEquals("무(戊)", text(saju, "textView_result_chungan_1"));
        assertEquals("자(子)", text(saju, "textView_result_jiji_1"));
        // The date line keeps the lunar date as it was entered, marked 음력, even though the pillars
        // come from the converted solar date.
        Host.assertShows(saju, "1985년 11월 3일(음력)");
    }

    @Test
    public void tojungFromTile1ShowsTheYearsGradeAndColoursThatExist() {
        // Tile 1 opens SingleActivity, and its submit leads to TojungResultActivity.
        TojungResultActivity tojung = submit(fromUnseTile(TILE_TOJUNG, SingleActivity.class), TojungResultActivity.class);

        assertPillars(tojung);
        // 2021 is a metal (辛) year, which feeds the water day stem 癸: the best grade; metal's
        // white helps and earth's yellow presses.
        assertEquals("2021년 총운", text(tojung, "textView_result_title_0"));
        assertTrue(text(tojung, "textView_result_summary_1").startsWith("대길"));
        assertEquals("12월", text(tojung, "textView_result_title_13"));
        assertTrue(text(tojung, "textView_result_luck").contains("김철수님의 2021년은 대길"));
        // Only the presence of a background is checked; which image it is isn't compared.
        assertNotNull(tojung.findViewById(R.id.imageView_result_luck).getBackground());
        assertEquals(ContextCompat.getColor(tojung, R.color.color_white),
                ((TextView) tojung.findViewById(R.id.textView_result_happ)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(tojung, R.color.color_yellow),
                ((TextView) tojung.findViewById(R.id.textView_result_unhapp)).getCurrentTextColor());
        assertTrue(text(tojung, "textView_result_color").contains("흰색"));
    }

    @Test
    public void sintongFromHomeBanner02RefusesAnEmptyPartnerNameThenScoresTheTwo() {
        // The partner name of the two-person form isn't prefilled from the profile, so a submit
        // right away is refused.
        DoubleActivity form = fromHomeBanner("linearLayout_banner_02", DoubleActivity.class);
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("상대방 이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));

        ((EditText) form.findViewById(R.id.editText_you_name)).setText("이영희");
        GunghapSintongResultActivity result = submit(form, GunghapSintongResultActivity.class, "textView_result_content_5");

        assertEquals("신통방통 궁합", text(result, "textView_actionbar"));
        // The score is matched only as a pattern of whole digits, so any value passes.
        assertTrue(text(result, "textView_gunghap_result_title").matches("두 분의 궁합 점수는 \\d+점입니다."));
        assertEquals("띠로 본 궁합", text(result, "textView_result_title_0"));
        assertTrue(text(result, "textView_result_content_0").contains("소띠 김철수님과 뱀띠 이영희님"));
    }

    @Test
    public void jointFromLoveTile19ReadsBothSignsChosen() {
        ThemeActivity form = fromUnseTile(TILE_JOINT, ThemeActivity.class);
        // Spinner positions count the signs from rat at 0, so 6 is horse. The user's own sign is
        // left at 0, rat, which is why the result says 쥐띠 although the birth year is an ox year;
        // rat and horse make a 충 clash.
        select(form, "spinner_you_sung", 6);
        JointResultActivity joint = submit(form, JointResultActivity.class);

        assertEquals("배우자 띠 궁합", text(joint, "textView_actionbar"));
        assertTrue(StubServer.secure("service.example/app/joint"));
        assertPillars(joint);
        assertTrue(text(joint, "textView_result_content_0").contains("쥐띠인 김철수님과 말띠 배우자는 충(沖)"));
        assertTrue(text(joint, "textView_result_content_6").length() > 0);
    }

    @Test
    public void myLoverFromLoveTile12() {
        // Tile 12 opens SingleActivity, and its submit leads to GunghapMyloverResultActivity.
        GunghapMyloverResultActivity lover = submit(fromUnseTile(TILE_MYLOVER, SingleActivity.class), GunghapMyloverResultActivity.class);
        assertEquals("내 연인 궁합", text(lover, "textView_actionbar"));
        assertPillars(lover);
        assertEquals("뱀띠, 닭띠, 쥐띠", text(lover, "textView_result_summary_4"));
        assertEquals("연애 조언", text(lover, "textView_result_title_5"));
    }

    @Test
    public void loveStyleFromLoveTile13() {
        // Tile 13 goes through the same SingleActivity form to GunghapStyleResultActivity.
        GunghapStyleResultActivity style = submit(fromUnseTile(TILE_STYLE, SingleActivity.class), GunghapStyleResultActivity.class);
        assertEquals("연애 스타일", text(style, "textView_actionbar"));
        assertPillars(style);
        assertEquals("어울리는 데이트", text(style, "textView_result_title_3"));
    }

    @Test
    public void jobFromLifeTile32ShowsTheTitleJobActivityHandsOn() {
        JobActivity form = fromUnseTile(TILE_JOB, JobActivity.class);
        // Positions 4 and 6 are dragon and horse. With the user's sign left at rat, summary_3
        // scores rat with dragon as 삼합 at 90, and summary_4 scores rat with horse as 충 at 55.
        select(form, "spinner_you_sung", 4);
        select(form, "spinner_you_sung_2", 6);
        JobResultActivity job = submit(form, JobResultActivity.class);

        assertEquals("직업운", text(job, "textView_actionbar"));
        assertPillars(job);
        assertEquals("쥐띠와 용띠: 삼합(三合) (90점)", text(job, "textView_result_summary_3"));
        assertEquals("쥐띠와 말띠: 충(沖) (55점)", text(job, "textView_result_summary_4"));
        assertTrue(text(job, "textView_result_content_5").length() > 0);
    }

    @Test
    public void subordinateAndBossFromLifeTiles28And31ThroughThemeActivity() {
        ThemeActivity form = fromUnseTile(TILE_SUBORDINATE, ThemeActivity.class);
        // Position 1 is ox. The other sign stays at 0, rat, so the summary pairs ox with rat as 육합
        // at 95.
        select(form, "spinner_my_sung", 1);
        SubordinateResultActivity subordinate = submit(form, SubordinateResultActivity.class);
        assertEquals("부하운", text(subordinate, "textView_actionbar"));
        assertPillars(subordinate);
        assertEquals("소띠와 쥐띠: 육합(六合) (95점)", text(subordinate, "textView_result_summary_3"));

        // This form is submitted as opened, with both signs at rat, which gives the same-sign
        // pairing at 80.
        BossResultActivity boss = submit(fromUnseTile(TILE_BOSS, ThemeActivity.class), BossResultActivity.class);
        assertEquals("상사운", text(boss, "textView_actionbar"));
        assertPillars(boss);
        assertEquals("쥐띠와 쥐띠: 같은 띠 (80점)", text(boss, "textView_result_summary_3"));
    }

    @Test
    public void businessAndChildrenFromLifeTiles26And27() {
        // Tile 26 opens SingleActivity, and its submit leads to BusinessResultActivity.
        BusinessResultActivity business = submit(fromUnseTile(TILE_BUSINESS, SingleActivity.class), BusinessResultActivity.class);
        assertEquals("사업운", text(business, "textView_actionbar"));
        assertTrue(StubServer.secure("fortune.example/app/business"));
        assertPillars(business);
        assertEquals("김철수님의 사업운", text(business, "textView_result_title_0"));
        assertTrue(text(business, "textView_result_content_5").length() > 0);

        // Tile 27 uses the same form, and its title line carries the profile name.
        ChildrenResultActivity children = submit(fromUnseTile(TILE_CHILDREN, SingleActivity.class), ChildrenResultActivity.class);
        assertEquals("자녀운", text(children, "textView_actionbar"));
        assertPillars(children);
        assertEquals("김철수님의 자녀운", text(children, "textView_result_title_0"));
    }

    @Test
    public void techSaveAndDefendMoneyFromMoneyTiles34To36() {
        String[] titles = {"재테크운", "저축운", "재물 지키기"};
        Class<?>[] screens = {TechMoneyResultActivity.class, SaveMoneyResultActivity.class, DefendMoneyResultActivity.class};
        String[] paths = {"solrinex.example/solrinex/tech_money", "fortune-service.example/fortune/save_money", "fortune-api.example/api/defend_money"};
        // i goes from 0 to 2 over the parallel arrays titles, screens and paths, opening tiles 34,
        // 35 and 36 in turn.
        for (int i = 0; i < 3; i++) {
            Activity money = submit(fromUnseTile(TILE_TECH_MONEY + i, SingleActivity.class), screens[i].asSubclass(Activity.class));
            assertEquals(titles[i], text(money, "textView_actionbar"));
            assertTrue(paths[i], StubServer.secure(paths[i]));
            assertPillars(money);
            assertTrue(text(money, "textView_result_content_1").length() > 0);
            assertTrue(text(money, "textView_result_summary_1").length() > 0);
            // Only the first screen hides summary_0; the other two are checked for a filled fifth
            // content block instead.
            if (i == 0) {
                assertEquals(View.GONE, money.findViewById(id("textView_result_summary_0")).getVisibility());
            } else {
                assertTrue(text(money, "textView_result_content_4").length() > 0);
            }
        }
    }

    @Test
    public void moneySajuFromLoveTile15RefusesSixtyAndOverThenListsFiveYears() {
        MyMoneyActivity form = fromUnseTile(TILE_MY_MONEY, MyMoneyActivity.class);
        // Position 0 picks a year that the form refuses as over the age limit; position 55 in the
        // next step is accepted.
        select(form, "spinner_my_year", 0);
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("'금전사주'는 60세까지의 정보만 보여집니다.", Host.toast());
        assertNull(Host.next(form));

        select(form, "spinner_my_year", 55);
        MyMoneyResultActivity result = submit(form, MyMoneyResultActivity.class);
        assertEquals("금전 사주", text(result, "textView_actionbar"));
        assertPillars(result);
        assertEquals("나의 재물운", text(result, "textView_result_title_1"));
        assertTrue(text(result, "textView_result_content").contains("연봉 3000만 원"));
        LinearLayout years = result.findViewById(R.id.linearLayout_data);
        // Fifteen children for five listed years makes three views per year, and the first starts
        // with the current year.
        assertEquals(15, years.getChildCount());
        assertTrue(((TextView) years.getChildAt(0)).getText().toString().startsWith(LocalDate.now().getYear() + "년"));
    }

    @Test
    public void theFormsRefuseAnEmptyName() {
        // Each form is launched directly with only these extras, without going through Main, and
        // the name field is then cleared.
        Intent menu = new Intent().putExtra("menu_result", "JointResultActivity").putExtra("menu_title", "배우자 띠 궁합");
        Intent money = new Intent().putExtra("result", "MyMoneyResultActivity").putExtra("year", "").putExtra("category", "금전 사주");
        Activity[] forms = {Host.launch(SingleActivity.class, menu), Host.launch(ThemeActivity.class, menu),
                Host.launch(JobActivity.class, menu), Host.launch(MyMoneyActivity.class, money)};
        for (Activity form : forms) {
            ((EditText) form.findViewById(R.id.editText_my_name)).setText("");
            // Comparing the toast count with its value before the click shows that this form made
            // a new toast, not that an old one is still being read.
            int before = ShadowToast.shownToastCount();
            form.findViewById(R.id.buttonSubmit).performClick();
            assertEquals(before + 1, ShadowToast.shownToastCount());
            assertEquals("이름을 입력하세요.", Host.toast());
            assertNull(Host.next(form));
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorMessage() {
        String[] paths = {"fortune.example/api/saju", "solrinex.example/solrinex/tojung", "fortune-api.example/fortune/gunghap_sintong",
                "service.example/app/joint", "api.fortune.example/service/gunghap_mylover", "fortune-api.example/fortune/gunghap_style",
                "api.example/app/job", "fortune.example/api/subordinate", "fortune.example/api/boss", "fortune.example/app/business",
                "solrinex.example/solrinex/children", "solrinex.example/solrinex/tech_money", "fortune-service.example/fortune/save_money",
                "fortune-api.example/api/defend_money", "fortune.example/api/my_money"};
        Class<?>[] screens = {SajuResultActivity.class, TojungResultActivity.class, GunghapSintongResultActivity.class,
                JointResultActivity.class, GunghapMyloverResultActivity.class, GunghapStyleResultActivity.class,
                JobResultActivity.class, SubordinateResultActivity.class, BossResultActivity.class, BusinessResultActivity.class,
                ChildrenResultActivity.class, TechMoneyResultActivity.class, SaveMoneyResultActivity.class,
                DefendMoneyResultActivity.class, MyMoneyResultActivity.class};
        // One intent serves every result screen. Hour 99 is the value the pair result prints as
        // hour unknown, and the sign fields are strings.
        Intent birth = new Intent().putExtra("category", "운세").putExtra("menu_title", "운세").putExtra("year", "2021")
                .putExtra("my_name", "김철수").putExtra("my_year", "1985").putExtra("my_month", "03").putExtra("my_day", "15")
                .putExtra("my_hour", "99").putExtra("my_solunar", "양력").putExtra("my_gender", "남")
                .putExtra("you_name", "이영희").putExtra("you_year", "1987").putExtra("you_month", "07").putExtra("you_day", "01")
                .putExtra("you_hour", "99").putExtra("you_solunar", "양력").putExtra("you_gender", "여")
                .putExtra("my_sung", "2").putExtra("you_sung", "7").putExtra("you_sung_2", "5");
        String errorMsg = RuntimeEnvironment.getApplication().getString(R.string.error_msg);
        for (int i = 0; i < paths.length; i++) {
            // route hands back the previous handler so that finally can restore it. A handler that
            // returns null makes each screen's load fail.
            Route kept = StubServer.route(paths[i], request -> null);
            try {
                int before = ShadowToast.shownToastCount();
                Host.launch(screens[i].asSubclass(Activity.class), birth);
                // BusinessResultActivity shows its own retry text instead of R.string.error_msg.
                String expected = screens[i] == BusinessResultActivity.class
                        ? "일시적인 현상이거나 네트워크 문제일 수 있으니, 잠시 후 다시 시도해주세요." : errorMsg;
                // The wait is for the count to rise, so a toast left over from an earlier screen
                // can't satisfy it.
                Host.waitFor(screens[i].getSimpleName() + "'s error", () -> ShadowToast.shownToastCount() > before);
                assertEquals(screens[i].getSimpleName(), expected, Host.toast());
            } finally {
                StubServer.route(paths[i], kept);
            }
        }
    }
}
