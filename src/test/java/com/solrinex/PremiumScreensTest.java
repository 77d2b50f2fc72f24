/*
 * Drives the premium readings under Robolectric against the local server that setUp starts, with a
 * saved profile born 1990-05-17. Form tests walk from Main's home banner through the paid list and
 * a product page to a form, then show that submitting reaches the server check but starts no
 * result screen and leaves the form open. Result tests launch each result screen directly with
 * purchase extras built by paid, and use reading to wait until a named view is filled before
 * checking texts, images and progress bars. The last tests replay a kept reading from the device
 * list and check the error toast for an unknown purchase or reading path.
 */
package com.solrinex;

import static com.solrinex.host.Host.assertShows;
import static com.solrinex.host.Host.check;
import static com.solrinex.host.Host.id;
import static com.solrinex.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.host.Host;
import com.solrinex.utils.SharedPreferenceUtils;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The premium readings. The two premium forms are reached from Main's paid list (home
 * banner 01) and a product page; billing is unavailable in the host, so a form goes as far as the
 * stand-in's fortun_check and the billing step, and no result opens unpaid. The result screens are
 * started behind the check, with the extras their form hands on after a purchase (menu_path "" and
 * made-up inapp_* values, with the product's SKU). The person is 홍길동, 1990-05-17 12:30 solar,
 * female: pillars 경오(庚午) 신사(辛巳) 임오(壬午) 병오(丙午), the star sign 황소자리 (4).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {

    /**
     * Every test starts with the server running and a profile saved, so a form opens with the
     * saved name filled in, as the input-two test asserts.
     */
    @Before
    public void setUp() {
        Host.startServer();
        Host.saveProfile(RuntimeEnvironment.getApplication(), "홍길동", "1990", "05", "17");
    }

    /** Main → home banner 01 (paid list) → the product's row → its product page → the button → the form. */
    private static <T extends Activity> T formOf(String product, Class<T> form) {
        // The paid list is the screen behind the home banner with view id linearLayout_banner_01.
        PremiumListActivity list = Host.fromHomeBanner("linearLayout_banner_01", PremiumListActivity.class);
        // The row is chosen by the text in its textView_premium_list_title, so the product
        // argument must be a title the paid list shows.
        Host.tapRow(list.findViewById(R.id.recyclerView_list), R.id.textView_premium_list_title, product);
        // follow expects the list to have started FortunDetailActivity; Host.formOf then goes from
        // that product page to the form class asked for.
        return Host.formOf(Host.follow(list, FortunDetailActivity.class), form);
    }

    /** The extras a premium form hands its result screen after a purchase. */
    private static Intent paid(Class<? extends Activity> screen, String cid, String pid, String title, boolean person) {
        // Host.bought gives the launch intent for screen with the purchase extras for cid, pid and
        // title; the person extras below are added only when person is true.
        Intent intent = Host.bought(screen, cid, pid, title);
        if (person) {
            // The result screens take the person from these extras, so their headers show 12시 30분,
            // (여) and a place from seoul, while the form test, which sends the form's own fields,
            // logs other values for sex, time and marriage.
            intent.putExtra("my_name", "홍길동").putExtra("my_year", "1990").putExtra("my_month", "05").putExtra("my_day", "17")
                    .putExtra("my_fortun_h", "12").putExtra("my_fortun_i", "30").putExtra("my_fortun_add", "seoul")
                    .putExtra("my_solunar", "양력").putExtra("my_gender", "여").putExtra("my_marry", "기혼");
        }
        return intent;
    }

    /**
     * Every screen except PremiumCardResultActivity gets the person extras; Host.loaded returns
     * the screen once the view named by filled has content.
     */
    private static <T extends Activity> T reading(Class<T> screen, String cid, String pid, String title, String filled) {
        return Host.loaded(Host.launch(screen, paid(screen, cid, pid, title, !screen.equals(PremiumCardResultActivity.class))), filled);
    }

    /**
     * Looks a ProgressBar up by its id name; several tests compare this value with the score text
     * shown beside the bar.
     */
    private static int progress(Activity screen, String bar) {
        return ((ProgressBar) screen.findViewById(id(bar))).getProgress();
    }

    @Test
    public void tarotFormTakesThirteenCardsToTheCheckAndOpensNoResultUnpaid() {
        PremiumCardActivity form = formOf("프리미엄 타로 13장", PremiumCardActivity.class);
        // Advancing the main looper 1.5 s lets work posted while the form opens run before the
        // submit button is first checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(form.findViewById(R.id.buttonSubmit).isEnabled());

        // i * 3 % 22 gives 13 distinct card indexes among 22: 0, 3, 6, 9, 12, 15, 18, 21, then 24
        // % 22 = 2, 5, 8, 11 and 36 % 22 = 14; since 3 and 22 share no factor, no index repeats
        // before 22 picks.
        for (int i = 0; i < 13; i++) {
            form.findViewById(id("imageView_tarot_image_" + (i * 3 % 22))).performClick();
            // Waiting 400 ms after each tap lets work posted by that pick run before the next card
            // is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertTrue(form.findViewById(R.id.buttonSubmit).isEnabled());
        assertEquals("카드 선택이 완료되었습니다. \n 결과보기로 결과를 확인하세요.", text(form, "textView_tarot"));
        // Index 1 is never in the sequence above, yet it is disabled, so once 13 cards are chosen
        // the remaining cards no longer take taps.
        assertFalse(form.findViewById(id("imageView_tarot_image_1")).isEnabled());

        // check(form) gives the reply of the check call as a string; even with result_code 0 no
        // toast appears and no result screen starts, because the purchase step cannot complete.
        assertTrue(check(form).contains("\"result_code\":0"));
        assertNull(Host.toast());
        assertNull(Host.next(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void inputTwoFormRefusesAnEmptyNameThenGoesToTheCheckAndOpensNoResultUnpaid() {
        PremiumInputTwoActivity form = formOf("프리미엄 사주", PremiumInputTwoActivity.class);
        assertEquals("홍길동", text(form, "editText_my_name"));

        ((EditText) form.findViewById(R.id.editText_my_name)).setText("");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));

        ((EditText) form.findViewById(R.id.editText_my_name)).setText("홍길동");
        // Counting toasts first shows that the accepted submit raises none.
        int toasts = ShadowToast.shownToastCount();
        String reply = check(form);
        assertTrue(reply, reply.contains("\"result_code\":0"));
        // The log tag is the activity's simple name; the logged query holds the name URL-encoded,
        // the saved birth date as 19900517, and the form's own values for sex, time, calendar and
        // marriage.
        assertTrue(ShadowLog.getLogsForTag("PremiumInputTwoActivity").stream()
                .anyMatch(l -> l.msg.contains("name1=" + Uri.encode("홍길동") + "&sex1=남&birth1=19900517&birthtime1=1200&lunar1=양력&marriage1=미혼")));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(Host.next(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void tarotResultReadsThirteenCardsAndItsMoreCardOpensTheNamedProductPage() {
        // cid 501 and pid no.4 are the purchase values for the tarot product; the other result
        // tests use 502 to 508 with their own pids.
        PremiumCardResultActivity tarot = reading(PremiumCardResultActivity.class, "501", "no.4", "프리미엄 타로 13장", "textView_title_0");

        assertEquals("13장의 카드가 들려주는 이야기", text(tarot, "textView_title_0"));
        assertEquals("최종 결과", text(tarot, "textView_title_7"));
        // The first card's story starts with the first keyword, the part of the keyword line
        // before " · ".
        assertTrue(text(tarot, "textView_card_story_0").startsWith(text(tarot, "textView_card_keyword_0").split(" · ")[0]));
        // Only the first seven card image slots are checked for a drawable.
        for (int i = 0; i < 7; i++) {
            assertNotNull(((ImageView) tarot.findViewById(id("imageView_card_image_" + i))).getDrawable());
        }
        // The month rows start at the current month: row 0 shows it and row 5 shows five months
        // on, wrapped into 1..12 by (month + 4) % 12 + 1, so in October (10 + 4) % 12 + 1 = 3; the
        // numbers are added before the join with "월 : " because + groups from the left.
        int month = LocalDate.now().getMonthValue();
        assertTrue(text(tarot, "textView_month_name_0").startsWith(month + "월 : "));
        assertTrue(text(tarot, "textView_month_name_5").startsWith((month + 4) % 12 + 1 + "월 : "));

        String more = text(tarot, "textView_more_title_1");
        // The second offer opens the product page of a different product and finishes this result
        // screen; the page gets the offer's title, the form class name and cid 502.
        tarot.findViewById(R.id.linearLayout_more_1).performClick();
        Intent detail = Host.next(tarot);
        assertEquals(FortunDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(more, detail.getStringExtra("menu_title"));
        assertEquals("PremiumInputTwoActivity", detail.getStringExtra("menu_sub"));
        assertEquals("502", detail.getStringExtra("menu_cid"));
        assertTrue(tarot.isFinishing());
    }

    @Test
    public void inputTwoProductsReadSajuLoveAndDestructAsTheProductNames() {
        PremiumSajuResultActivity saju = reading(PremiumSajuResultActivity.class, "502", "no.11", "프리미엄 사주", "textView_result_name");
        // assertShows checks that each string appears on the screen: the name, the header built
        // from the person extras, a pillar's stem and branch, a topic title and the last month.
        assertShows(saju, "홍길동", "1990년 5월 17일 양력 12시 30분 (여)", "경(庚)", "오(午)", "부부와 가정", "12월");
        assertEquals("홍길동님의 사주 원국", text(saju, "textView_saju_title"));
        assertTrue(text(saju, "textView_answer_0_text_0").contains("배우자"));
        assertTrue(progress(saju, "progressBar_month_11_graph_5") >= 10);

        PremiumLoveResultActivity love = reading(PremiumLoveResultActivity.class, "503", "no.12", "프리미엄 연애운", "textView_result_name");
        assertEquals("홍길동님의 연애 타임라인", text(love, "textView_timeline_title"));
        // Age 20 falls in 2009, so the age counts the birth year as 1 (2009 - 1990 + 1 = 20).
        assertEquals("20세 (2009년) : ", text(love, "textView_timeline_name_0"));
        assertEquals("12월 애정운 : ", text(love, "textView_month_name_11"));
        // The score text and its bar carry the same number.
        assertEquals(Integer.parseInt(text(love, "textView_graph_point_0")), progress(love, "progressBar_graph_0"));
        assertEquals("경(庚)", text(love, "textView_result_chungan_0"));

        PremiumDestructResultActivity destruct = reading(PremiumDestructResultActivity.class, "504", "no.13", "프리미엄 살풀이",
                "textView_result_my_name");
        // The destruct screen waits on textView_result_my_name instead of textView_result_name.
        assertEquals("나의 수(宿)", text(destruct, "textView_destruct_title_0"));
        // 살풀이 sends no birth time, so none is named.
        assertEquals("1990년 5월 17일 양력 (여)", text(destruct, "textView_result_my_date"));
        assertTrue(text(destruct, "textView_destruct_text_0").startsWith("홍길동님은 "));
        assertNotNull(((ImageView) destruct.findViewById(R.id.imageView_result_my_sook)).getDrawable());
        assertNotNull(((ImageView) destruct.findViewById(R.id.imageView_result_my_today)).getDrawable());
        assertTrue(text(destruct, "textView_result_my_today").endsWith("의 날"));
    }

    @Test
    public void monthReadingShowsTheStarSignHeaderAndTwelveMonths() {
        PremiumMonthResultActivity month = reading(PremiumMonthResultActivity.class, "505", "no.14", "프리미엄 월별 운세",
                "textView_result_my_name");
        // The sign name and its image come from the birth date; the opening text below names the
        // place given by the my_fortun_add extra.
        assertEquals("황소자리", text(month, "extView_result_my_lunarstar"));
        assertNotNull(((ImageView) month.findViewById(R.id.imageView_result_my_lunarstar)).getDrawable());
        assertTrue(text(month, "textView_text_0").startsWith("서울에서 태어난 홍길동님은 황소자리"));
        assertEquals(LocalDate.now().getYear() + "년 월별 운세", text(month, "textView_month_title"));
        assertEquals("12월", text(month, "textView_month_name_11"));
        // Each month text is a score followed by a sentence, for example "75점. " then the reading.
        assertTrue(text(month, "textView_month_text_11").matches("\\d+점\\. .+"));
        assertEquals("올해를 위한 조언", text(month, "textView_title_6"));
    }

    @Test
    public void singleReadingShowsPillarsLuckAndTwelveMonths() {
        PremiumSingleResultActivity single = reading(PremiumSingleResultActivity.class, "506", "no.15", "프리미엄 1인 운세",
                "textView_result_name");
        assertEquals("홍길동님의 매력", text(single, "textView_appeal_title"));
        assertEquals("경(庚)", text(single, "textView_result_chungan_0"));
        // The 대운 header carries its own number in parentheses, and each age row ends in 세.
        assertTrue(text(single, "textView_daeun_title").startsWith("대운 (대운수 "));
        assertTrue(text(single, "textView_daeun_age_7").endsWith("세"));
        assertTrue(text(single, "textView_month_short_11").matches(".+ · \\d+점"));
    }

    @Test
    public void tojungReadingShowsTheTrigramAndFiveThemesByMonth() {
        PremiumTojungResultActivity tojung = reading(PremiumTojungResultActivity.class, "507", "no.5", "프리미엄 토정비결",
                "textView_result_name");
        // The trigram number shown is always three digits.
        assertTrue(text(tojung, "textView_title_arr1").matches("토정비결 \\d{3}괘"));
        assertEquals("재물운", text(tojung, "textView_arr3"));
        assertEquals(View.VISIBLE, tojung.findViewById(id("frameLayout_arr2_2")).getVisibility());
        // The last month of section 6 shows the same score as text and as bar progress.
        assertEquals(Integer.parseInt(text(tojung, "textView_graph_point_arr6_11")), progress(tojung, "progressBar_graph_arr6_11"));
        assertEquals("행운의 방향", text(tojung, "textView_title_arr8_3"));
        assertEquals("월별 총운", text(tojung, "textView_arr9"));
    }

    @Test
    public void unseReadingShowsSixThemesWithMonthlyScores() {
        PremiumUnseResultActivity unse = reading(PremiumUnseResultActivity.class, "508", "no.6", "프리미엄 신년운세", "textView_result_name");
        assertEquals("홍길동님의 " + LocalDate.now().getYear() + "년 총운", text(unse, "textView_arr0"));
        assertEquals("12월 총운 : ", text(unse, "textView_month_name_arr0_11"));
        assertEquals("12월 건강운 : ", text(unse, "textView_month_name_arr6_11"));
        // The month point text is the graph point text with 점 added, so both come from one score.
        assertEquals(text(unse, "textView_month_point_arr1_0"), text(unse, "textView_graph_point_arr1_0") + "점");
        assertEquals("잘 풀리는 때", text(unse, "textView_advice_title_arr3_0"));
        assertEquals(View.VISIBLE, unse.findViewById(id("frameLayout_arr6_2")).getVisibility());
        assertEquals("피할 일", text(unse, "textView_title_arr7_2"));
    }

    @Test
    public void aReadingMadeIsListedForTheDeviceAndShownAgainFromTheList() {
        // The preference and the purchase extra carry the same device id, so the reading made here
        // belongs to the device whose list is opened next.
        SharedPreferenceUtils.setStringPreference(RuntimeEnvironment.getApplication(), "appAndoridId", "premium-review");
        Intent bought = paid(PremiumTojungResultActivity.class, "507", "no.5", "프리미엄 토정비결", true)
                .putExtra("inapp_android_id", "premium-review");
        PremiumTojungResultActivity first = Host.loaded(Host.launch(PremiumTojungResultActivity.class, bought), "textView_result_name");

        FortunListActivity list = Host.launch(FortunListActivity.class, new Intent().putExtra("actionbar", "유료운세 다시보기"));
        RecyclerView rows = list.findViewById(R.id.recyclerView_list);
        // Exactly one row is expected: the reading just made.
        Host.waitFor("the kept readings", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent again = Host.next(list);
        assertEquals(PremiumTojungResultActivity.class.getName(), again.getComponent().getClassName());
        // The replay passes a non-empty menu_path, unlike a purchase launch, whose menu_path is
        // empty; the screen then loads the kept reading by that path.
        assertFalse(again.getStringExtra("menu_path").isEmpty());

        PremiumTojungResultActivity shown = Host.loaded(Host.launch(PremiumTojungResultActivity.class, again), "textView_result_name");
        // Four views from the header, the trigram title, section 9 and a month of section 2 must
        // match between the first and the replayed reading.
        for (String view : new String[] {"textView_result_date", "textView_title_arr1", "textView_text_arr9", "textView_month_text_arr2_11"}) {
            assertEquals(text(first, view), text(shown, view));
        }
    }

    @Test
    public void aReadingWhosePurchaseIsNotFoundShowsTheErrorAndItsOffersStayShut() {
        // Pairs the single reading's cid 506 with no.4, the pid the tarot tests use; this purchase
        // is not found, so the screen toasts error_msg.
        Intent unpaid = paid(PremiumSingleResultActivity.class, "506", "no.4", "프리미엄 1인 운세", true);
        PremiumSingleResultActivity single = Host.toastAfter(RuntimeEnvironment.getApplication().getString(R.string.error_msg),
                () -> Host.launch(PremiumSingleResultActivity.class, unpaid));
        // After the error the offer row starts nothing.
        single.findViewById(R.id.linearLayout_more_1).performClick();
        assertNull(Host.next(single));
    }

    @Test
    public void aFailedLoadShowsTheErrorMessage() {
        // An unknown menu_path makes the load fail; the title view waited on by the other tests
        // stays empty.
        Intent unknown = paid(PremiumCardResultActivity.class, "501", "no.4", "프리미엄 타로 13장", false).putExtra("menu_path", "no-such-reading");
        PremiumCardResultActivity tarot = Host.toastAfter(RuntimeEnvironment.getApplication().getString(R.string.error_msg),
                () -> Host.launch(PremiumCardResultActivity.class, unknown));
        assertEquals("", text(tarot, "textView_title_0"));
    }
}
