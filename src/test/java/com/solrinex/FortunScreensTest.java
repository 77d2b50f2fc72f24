/*
 * Robolectric tests of the paid product flow: the product page, the form, the server check and the
 * result screens, plus the purchased list and two tarot screens. A form is judged by what its
 * check returns and by Host.next staying null, because nothing past billing can open. A result
 * screen is launched directly with the Intent that bought() builds, and read once title_0 is
 * filled. bought() repeats the saved profile as extras, adds birth time and place when times is
 * set, and adds a partner when pair is set. Image checks compare resource ids from Host.drawable
 * and Host.image.
 */
package com.solrinex;

import static com.solrinex.host.Host.assertShows;
import static com.solrinex.host.Host.check;
import static com.solrinex.host.Host.formOf;
import static com.solrinex.host.Host.fromUnseTile;
import static com.solrinex.host.Host.id;
import static com.solrinex.host.Host.tapRow;
import static com.solrinex.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.host.Host;
import com.solrinex.server.StubServer;
import com.solrinex.utils.SharedPreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The paid fortunes (Fortun* screens), the purchased-result list and the free tarot. The
 * jobs start at Main: home banner 01 (paid list) or an Unse tile → the product page → its form.
 * Billing is unavailable in the host, so a form goes as far as the stand-in's fortun_check and the
 * billing step and no result opens unpaid; the result screens are started behind the check with the
 * extras their form hands on after a purchase (menu_path "" and made-up inapp_* values). The user is
 * 김하늘, 1992-08-15 solar (the saved profile; 14:20 in 부산, female where a result is started): a
 * 사자자리 (star sign 7), year pillar 임신(壬申), month pillar 무신(戊申).
 */
@RunWith(RobolectricTestRunner.class)
public class FortunScreensTest {

    @Before
    public void setUp() {
        Host.startServer();
        Host.saveProfile(RuntimeEnvironment.getApplication(), "김하늘", "1992", "08", "15");
    }

    /**
     * Finds the view by its name through id() and returns the drawable resource id that Host.image
     * reports; the tests treat 0 as no image.
     */
    private static int imageOf(Activity screen, String id) {
        return Host.image(screen.findViewById(id(id)));
    }

    /** The form after a passed check: the billing step starts nothing without Play billing. */
    private static void assertNoResultUnpaid(Activity form) {
        assertNull(Host.next(form));
        assertFalse(form.isFinishing());
    }

    /** The extras a form hands its result screen after a purchase of the product's SKU. */
    private static Intent bought(Class<? extends Activity> screen, String cid, String pid, String title, boolean times, boolean pair) {
        // The person fields match the saved profile, so results and forms show the same name and
        // date.
        Intent intent = Host.bought(screen, cid, pid, title)
                .putExtra("my_name", "김하늘").putExtra("my_year", "1992").putExtra("my_month", "08").putExtra("my_day", "15")
                .putExtra("my_solunar", "양력").putExtra("my_gender", "여");
        // Hour 14, minute 20 and busan give the "14시 20분 · 부산" part of the single result's date
        // line.
        if (times) {
            intent.putExtra("my_fortun_h", "14").putExtra("my_fortun_i", "20").putExtra("my_fortun_add", "busan");
        }
        if (pair) {
            intent.putExtra("you_name", "박바다").putExtra("you_year", "1990").putExtra("you_month", "03").putExtra("you_day", "02")
                    .putExtra("you_solunar", "양력").putExtra("you_gender", "남");
            // The partner's hour 99 is printed as 태어난 시 모름, and seoul as 서울, in the pair result's
            // date line.
            if (times) {
                intent.putExtra("you_fortun_h", "99").putExtra("you_fortun_i", "00").putExtra("you_fortun_add", "seoul");
            }
        }
        return intent;
    }

    private static <T extends Activity> T reading(Intent intent, Class<T> screen) {
        // Launches the screen and waits until textView_result_title_0 is filled before returning
        // it.
        return Host.loaded(Host.launch(screen, intent), "textView_result_title_0");
    }

    @Test
    public void paidListOpensTheProductPageWhoseButtonOpensItsFormWithTheSku() {
        PremiumListActivity list = Host.fromHomeBanner("linearLayout_banner_01", PremiumListActivity.class);
        // Taps the row whose title view reads the product name.
        tapRow(list.findViewById(R.id.recyclerView_list), R.id.textView_premium_list_title, "인생 풀이");

        assertTrue(StubServer.secure("app.example/api/premium"));
        FortunDetailActivity detail = Host.follow(list, FortunDetailActivity.class);
        // cid 21 is the product chosen from the list; the same cid, with pid no.8, is used later
        // for this product's purchase extras.
        assertEquals("21", detail.getIntent().getStringExtra("menu_cid"));
        Host.loaded(detail, "textView_fortun_price");
        assertShows(detail, "인생 풀이", "사주 · 평생운", "3,300원", "· 재물운 · 직업운 · 건강운", "고객센터 안내", "운세 풀이에 대하여");
        assertTrue(text(detail, "textView_fortun_explain").contains("풀어 드립니다.\n태어난 시를 알면"));

        detail.findViewById(R.id.buttonSubmit).performClick();
        Intent form = Host.next(detail);
        assertEquals(FortunSingleActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("no.8", form.getStringExtra("menu_pid"));
        assertEquals("FortunSingleResultActivity", form.getStringExtra("menu_result"));
        // The product page finishes after starting the form, so leaving the form doesn't return to
        // it.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aProductPageTheServerRefusesShowsTheErrorAndStays() {
        // With cid 999 the server refuses the page. The page shows error_msg but stays open,
        // unlike a reading that fails to load, which closes.
        Intent unsold = new Intent(RuntimeEnvironment.getApplication(), FortunDetailActivity.class).putExtra("menu_sub", "FortunSingleActivity")
                .putExtra("menu_result", "FortunSingleResultActivity").putExtra("menu_year", "").putExtra("menu_cid", "999")
                .putExtra("menu_free", "0").putExtra("menu_title", "인생 풀이");
        FortunDetailActivity detail = Host.toastAfter(RuntimeEnvironment.getApplication().getString(R.string.error_msg),
                () -> Host.launch(FortunDetailActivity.class, unsold));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void singleReadingFormIsCheckedOpensNoResultUnpaidAndTheResultShowsTheBirthData() {
        // Tile 9 opens the product page, and formOf goes on from there to its form.
        FortunSingleActivity form = formOf(fromUnseTile(9, FortunDetailActivity.class), FortunSingleActivity.class);
        assertEquals("김하늘", text(form, "editText_my_name"));
        ((EditText) form.findViewById(R.id.editText_my_name)).setText("");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));

        // The form sends a name of spaces on; the stand-in's check refuses it and the form shows why.
        ((EditText) form.findViewById(R.id.editText_my_name)).setText("  ");
        int toasts = ShadowToast.shownToastCount();
        // Spaces pass the form's own empty-name test but not the server's, which answers
        // result_code 2; the form shows that as the same toast.
        assertTrue(check(form).contains("\"result_code\":2"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("이름을 입력하세요.", Host.toast());

        ((EditText) form.findViewById(R.id.editText_my_name)).setText("김하늘");
        String reply = check(form);
        assertTrue(reply, reply.contains("\"result_code\":0"));
        assertNoResultUnpaid(form);

        FortunSingleResultActivity result = reading(bought(FortunSingleResultActivity.class, "21", "no.8", "인생 풀이", true, false),
                FortunSingleResultActivity.class);
        assertShows(result, "김하늘", "1992년 8월 15일 양력 14시 20분 · 부산 (여)", "사자자리", "연애 / 일 / 인간관계",
                "김하늘님의 타고난 성품", "년주 임신(壬申), 월주 무신(戊申)", "오행의 균형", "건강운");
        // ic_zodiac_7 is the star-sign image for 사자자리, following the ic_zodiac_<image> naming that
        // ItemZodiac uses.
        assertEquals(Host.drawable("ic_zodiac_7"), imageOf(result, "imageView_result_my_lunarstar"));
        // Only a pattern of four digits is checked, so any year passes.
        assertTrue(text(result, "textView_result_title_6").matches("\\d{4}년의 흐름"));

        // Without a purchase of the product's SKU the stand-in gives no reading: the screen says so and closes.
        FortunSingleResultActivity unpaid = Host.launch(FortunSingleResultActivity.class,
                bought(FortunSingleResultActivity.class, "21", "no.1", "인생 풀이", true, false));
        // Waiting until the screen finishes, before reading the toast, makes sure the refusal has
        // been handled.
        Host.waitFor("the refusal", unpaid::isFinishing);
        assertEquals("결제 내역을 확인할 수 없습니다.", Host.toast());
    }

    @Test
    public void loveProductShowsItsOwnHeadline() {
        FortunSingleResultActivity result = reading(bought(FortunSingleResultActivity.class, "419", "no.9", "연애 · 미래 애정운", true, false),
                FortunSingleResultActivity.class);
        assertShows(result, "연애 / 만남 / 관계 / 미래", "김하늘님의 연애 성향", "별자리로 본 매력", "사자자리는");
    }

    @Test
    public void sookFormRefusesAnEmptyNameOpensNoResultUnpaidAndTheResultShowsTheMansionAndTheDays() {
        // Tile 11 leads to this form. The result is bought with times false, and its expected date
        // line carries no time.
        FortunSingleTwoActivity form = formOf(fromUnseTile(11, FortunDetailActivity.class), FortunSingleTwoActivity.class);
        EditText name = form.findViewById(R.id.editText_my_name);
        name.setText("");
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));
        name.setText("김하늘");
        assertTrue(check(form).contains("\"result_code\":0"));
        assertNoResultUnpaid(form);

        FortunSingleTwoResultActivity result = reading(bought(FortunSingleTwoResultActivity.class, "22", "no.10", "운세 풀이", false, false),
                FortunSingleTwoResultActivity.class);
        assertShows(result, "김하늘", "1992년 8월 15일 양력 (여)", "나의 본명숙", "김하늘님이 태어난 날 달은", "오늘의 운", "이번 달 좋은 날");
        assertTrue(text(result, "textView_result_my_today").contains("김하늘님에게"));
        // Each of the three images only needs a non-zero resource id.
        for (String image : new String[] {"imageView_result_my_sook", "imageView_result_my_today", "imageView_result_my_tomorrow"}) {
            assertTrue(image, imageOf(result, image) != 0);
        }
    }

    @Test
    public void pairFormRefusesAnEmptyPartnerOpensNoResultUnpaidAndTheResultShowsBoth() {
        FortunDoubleActivity form = formOf(fromUnseTile(16, FortunDetailActivity.class), FortunDoubleActivity.class);
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("상대방 이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));
        assertFalse(form.findViewById(R.id.radioButton_you_female).isEnabled());

        ((EditText) form.findViewById(R.id.editText_you_name)).setText("박바다");
        assertTrue(check(form).contains("\"result_code\":0"));
        // The check from the pair form must go to this path of the server.
        assertTrue(StubServer.secure("fortune-service.example/api/fortun_check"));
        assertNoResultUnpaid(form);

        FortunDoubleResultActivity result = reading(bought(FortunDoubleResultActivity.class, "23", "no.1", "정통 궁합", true, true),
                FortunDoubleResultActivity.class);
        // 물고기자리 and 서울 come from the partner's extras, and the unknown hour shows as 태어난 시 모름.
        assertShows(result, "김하늘", "박바다", "1990년 3월 2일 양력 · 태어난 시 모름 · 서울 (남)", "물고기자리",
                "두 사람의 오행 궁합", "띠 궁합", "원숭이띠와 말띠", "궁합 점수", "박바다님의 성품");
        assertEquals("사자자리", text(result, "extView_result_my_lunarstar"));
        assertEquals(Host.drawable("ic_zodiac_2"), imageOf(result, "imageView_result_you_lunarstar"));
    }

    @Test
    public void sookPairFormRefusesAnEmptyPartnerOpensNoResultUnpaidAndBothResultScreensShowTheCompatibility() {
        FortunDoubleTwoActivity form = formOf(fromUnseTile(17, FortunDetailActivity.class), FortunDoubleTwoActivity.class);
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("상대방 이름을 입력하세요.", Host.toast());
        assertNull(Host.next(form));
        ((EditText) form.findViewById(R.id.editText_you_name)).setText("박바다");
        assertTrue(check(form).contains("\"result_code\":0"));
        assertNoResultUnpaid(form);

        FortunDoubleTwoResultActivity two = reading(bought(FortunDoubleTwoResultActivity.class, "24", "no.2", "속궁합", false, true),
                FortunDoubleTwoResultActivity.class);
        assertShows(two, "숙요로 본 두 사람", "김하늘님은", "박바다님은", "박바다님의 본명숙", "궁합 점수");
        assertTrue(imageOf(two, "imageView_result_you_gunghab") != 0);
        assertEquals("", text(two, "textView_result_title_9"));

        FortunDoubleThreeResultActivity three = reading(bought(FortunDoubleThreeResultActivity.class, "25", "no.3", "결혼 궁합", false, true),
                FortunDoubleThreeResultActivity.class);
        assertShows(three, "오늘의 두 사람", "이번 달 함께하면 좋은 날", "별자리 궁합", "박바다님의 애정운");
        // The two screens get the same first content block and the same partner image from the
        // same pair of birth dates.
        assertEquals(text(two, "textView_result_content_0"), text(three, "textView_result_content_0"));
        assertEquals(imageOf(two, "imageView_result_you_gunghab"), imageOf(three, "imageView_result_you_gunghab"));
    }

    @Test
    public void aBoughtReadingIsListedUnderInfoAndShownAgainFromTheList() {
        // The same value is stored as appAndoridId and passed as inapp_android_id, so the
        // purchased list read for this device holds this reading.
        SharedPreferenceUtils.setStringPreference(RuntimeEnvironment.getApplication(), "appAndoridId", "fortun-review");
        FortunDoubleResultActivity first = reading(bought(FortunDoubleResultActivity.class, "23", "no.1", "정통 궁합", true, true)
                .putExtra("inapp_android_id", "fortun-review"), FortunDoubleResultActivity.class);

        // recyclerView_info exists only once the info tab's fragment has made its view, hence the
        // wait after the tap.
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.navigation_info).performClick();
        Host.waitFor("the info tab", () -> main.findViewById(R.id.recyclerView_info) != null);
        tapRow(main.findViewById(R.id.recyclerView_info), R.id.textView_title, "유료운세 다시보기");
        FortunListActivity list = Host.follow(main, FortunListActivity.class);
        tapRow(list.findViewById(R.id.recyclerView_list), R.id.textView_list_title, "정통 궁합 (김하늘 · 박바다)");

        Intent again = Host.next(list);
        assertEquals(FortunDoubleResultActivity.class.getName(), again.getComponent().getClassName());
        // A reading bought just now carries an empty menu_path; one reopened from the list carries
        // a non-empty one.
        assertFalse(again.getStringExtra("menu_path").isEmpty());
        FortunDoubleResultActivity shown = reading(again, FortunDoubleResultActivity.class);
        assertEquals("정통 궁합 (김하늘 · 박바다)", text(shown, "textView_actionbar"));
        for (String view : new String[] {"textView_result_my_date", "textView_result_you_date", "textView_result_content_0",
                "textView_result_content_3", "textView_more_title_2"}) {
            assertEquals(text(first, view), text(shown, view));
        }
    }

    @Test
    public void aDeviceWithoutPurchasesSeesTheEmptyListMessage() {
        // An id with no purchases: the list shows a toast and sets no adapter.
        SharedPreferenceUtils.setStringPreference(RuntimeEnvironment.getApplication(), "appAndoridId", "fortun-nothing-bought");
        FortunListActivity list = Host.launch(FortunListActivity.class, new Intent().putExtra("actionbar", "유료운세 다시보기"));
        Host.waitFor("the list's answer", () -> Host.toast() != null);
        assertEquals("구매하신 운세가 없습니다.", Host.toast());
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView_list)).getAdapter());
    }

    @Test
    public void aFailedLoadShowsTheErrorMessageAndCloses() {
        Intent unknown = bought(FortunDoubleResultActivity.class, "23", "no.1", "정통 궁합", true, true)
                .putExtra("menu_path", "no-such-reading");
        FortunDoubleResultActivity result = Host.launch(FortunDoubleResultActivity.class, unknown);
        Host.waitFor("the error", result::isFinishing);
        assertEquals(result.getString(R.string.error_msg), Host.toast());
        assertEquals("", text(result, "textView_result_my_name"));
    }

    @Test
    public void tarotWantsACardThenReadsTheDrawnOne() {
        FortunCardActivity tarot = fromUnseTile(24, FortunCardActivity.class);
        tarot.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("카드를 선택해주세요.", Host.toast());

        // After card 5 is tapped and the looper idles for 500 ms, the done message shows and the
        // other cards, such as 6, are disabled.
        tarot.findViewById(id("imageView_tarot_image_5")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("카드 선택이 완료되었습니다. \n 결과보기로 결과를 확인하세요.", text(tarot, "textView_tarot"));
        assertFalse(tarot.findViewById(id("imageView_tarot_image_6")).isEnabled());
        tarot.findViewById(R.id.buttonSubmit).performClick();
        FortunCardResultActivity result = Host.follow(tarot, FortunCardResultActivity.class);
        // The drawn card arrives as menu_card. The default of -1 would match neither the image nor
        // the text check.
        int card = result.getIntent().getIntExtra("menu_card", -1);
        Host.waitFor("the card's reading", () -> text(result, "textView_fortun_card").length() > 0);

        assertEquals(Host.drawable("img_tarot_b" + card), imageOf(result, "imageView_fortun_card_image"));
        // The reading text starts with the card number and a space.
        assertTrue(text(result, "textView_fortun_card").startsWith(card + " "));
        assertTrue(text(result, "textView_fortun_keyword").contains(" · "));
    }

    @Test
    public void birthTarotChecksTheDateAndReadsTheBirthCard() {
        FortunCardDetailActivity form = fromUnseTile(25, FortunCardDetailActivity.class);
        form.findViewById(R.id.buttonSubmit).performClick();
        // The birth tarot form finishes itself once the check passes, and only then is the result
        // screen followed.
        Host.waitFor("the check", form::isFinishing);
        FortunCardTwoResultActivity result = Host.follow(form, FortunCardTwoResultActivity.class);
        Host.waitFor("the birth card", () -> text(result, "textView_fortun_card").length() > 0);

        // 1+9+9+2+0+8+1+5 = 35, 3+5 = 8: 힘(Strength).
        assertEquals(Host.drawable("img_tarot_b8"), imageOf(result, "imageView_fortun_card_image"));
        assertTrue(text(result, "textView_fortun_card").startsWith("8 힘(Strength)"));
        assertTrue(text(result, "textView_fortun_story").startsWith("생년월일 1992.08.15(양력)의 숫자를 모두 더하면 35"));
    }

    @Test
    public void aResultsMoreRowOpensTheProductPageOfTheNamedProduct() {
        FortunSingleTwoResultActivity result = reading(bought(FortunSingleTwoResultActivity.class, "22", "no.10", "운세 풀이", false, false),
                FortunSingleTwoResultActivity.class);
        // The row's title is read before the click, because the result screen finishes once the
        // product page starts.
        String more = text(result, "textView_more_title_2");
        result.findViewById(R.id.linearLayout_more_2).performClick();
        FortunDetailActivity detail = Host.follow(result, FortunDetailActivity.class);
        assertTrue(result.isFinishing());
        assertEquals(more, detail.getIntent().getStringExtra("menu_title"));
        Host.loaded(detail, "textView_fortun_price");
        // The product page's price has to match the price shown in the result's row.
        assertEquals(text(result, "textView_more_price_2"), text(detail, "textView_fortun_price"));
    }
}
