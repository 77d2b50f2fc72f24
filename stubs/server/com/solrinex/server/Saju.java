/*
 * Stand-in backend (test only): the saju arithmetic the stand-in answers share: the four pillars
 * (heavenly stem + earthly branch of year, month, day and hour) of a birth date and hour, the stem
 * and animal sign of a year, how two animal signs meet, and the count of the five elements.
 *
 * A lunar or leap-month birth date (음력, 윤달) is first turned into its solar date by the Korean
 * lunar calendar (DangiCalendar); the pillars, star sign and ages come from that solar date.
 *
 * Approximations (a stand-in, not an almanac):
 * - The year changes at 입춘, taken as 4 February every year.
 * - The month pillar changes on the 12 "jeol" solar terms taken at fixed dates: 1/6, 2/4, 3/6, 4/5,
 *   5/6, 6/6, 7/7, 8/8, 9/8, 10/8, 11/7, 12/7.
 * - The day pillar counts days from 1949-10-01, a 갑자(甲子) day; the day changes at midnight (the
 *   23:00 자시 hour stays on its calendar day).
 * - The hour branch is 자 for 23:00-00:59, 축 for 01:00-02:59 and so on; an unknown hour (the app's
 *   "99", or no value) gives three pillars.
 */
package com.solrinex.server;

import android.icu.util.Calendar;
import android.icu.util.DangiCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Saju {

    static final String[] STEM = {"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
    static final String[] STEM_HANJA = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] BRANCH = {"자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해"};
    static final String[] BRANCH_HANJA = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMAL = {"쥐", "소", "호랑이", "토끼", "용", "뱀", "말", "양", "원숭이", "닭", "개", "돼지"};
    static final String[] ELEMENT = {"목", "화", "토", "금", "수"};
    static final String[] ELEMENT_HANJA = {"木", "火", "土", "金", "水"};
    static final String[] PILLAR = {"년주", "월주", "일주", "시주"};
    // Element of each branch, 자 .. 해 (0 wood, 1 fire, 2 earth, 3 metal, 4 water).
    private static final int[] BRANCH_ELEMENT = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    // Day of each month (January first) on which its solar-term month begins.
    private static final int[] TERM_DAY = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};
    private static final long JIAZI_DAY = LocalDate.of(1949, 10, 1).toEpochDay();

    /** Stems and branches of the year, month, day and (when known) hour pillars, in that order. */
    final int[] stem;
    final int[] branch;

    private Saju(int[] stem, int[] branch) {
        this.stem = stem;
        this.branch = branch;
    }

    /** hour 0-23, or anything else for an unknown hour. */
    static Saju of(int year, int month, int day, int hour) {
        int pillars = hour >= 0 && hour <= 23 ? 4 : 3;
        int[] stem = new int[pillars];
        int[] branch = new int[pillars];
        int sajuYear = month < 2 || (month == 2 && day < TERM_DAY[1]) ? year - 1 : year;
        stem[0] = yearStem(sajuYear);
        branch[0] = animal(sajuYear);
        branch[1] = day >= TERM_DAY[month - 1] ? month % 12 : (month + 11) % 12;
        stem[1] = (stem[0] % 5 * 2 + 2 + Math.floorMod(branch[1] - 2, 12)) % 10;
        int days = dayIndex(year, month, day);
        stem[2] = days % 10;
        branch[2] = days % 12;
        if (pillars == 4) {
            branch[3] = (hour + 1) / 2 % 12;
            stem[3] = (stem[2] % 5 * 2 + branch[3]) % 10;
        }
        return new Saju(stem, branch);
    }

    /** The pillars of a birth date of the calendar the forms name (see solar). */
    static Saju of(int year, int month, int day, int hour, String calendar) {
        LocalDate date = solar(year, month, day, calendar);
        return of(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), hour);
    }

    /** Reads prefix+"year", "month", "day", "hour", "solunar" (e.g. "my_"), as the result screens send them. */
    static Saju of(Request request, String prefix) {
        return of(request.intParam(prefix + "year", 1980), request.intParam(prefix + "month", 1),
                request.intParam(prefix + "day", 1), hour(request.param(prefix + "hour")), request.param(prefix + "solunar"));
    }

    /**
     * The solar date of a birth date as the forms send it: for "음력" a date of the Korean lunar
     * calendar, for "윤달" one of its leap month; any other calendar ("양력", none) is solar already.
     * A day past the month's end runs on into the next month.
     */
    static LocalDate solar(int year, int month, int day, String calendar) {
        if (!"음력".equals(calendar) && !"윤달".equals(calendar)) {
            return LocalDate.of(year, month, 1).plusDays(day - 1);
        }
        DangiCalendar lunar = new DangiCalendar(TimeZone.getTimeZone("Asia/Seoul"), ULocale.KOREA);
        lunar.clear();
        // The extended year counts from 2333 BC (단기).
        lunar.set(Calendar.EXTENDED_YEAR, year + 2333);
        lunar.set(Calendar.MONTH, month - 1);
        lunar.set(Calendar.IS_LEAP_MONTH, "윤달".equals(calendar) ? 1 : 0);
        lunar.set(Calendar.DAY_OF_MONTH, day);
        return lunar.getTime().toInstant().atZone(ZoneId.of("Asia/Seoul")).toLocalDate();
    }

    /** The hour of an hour value of the app ("00", "02", "23:30"); -1 for "99" or none. */
    static int hour(String value) {
        try {
            int h = Integer.parseInt(value.split(":")[0].trim());
            return h <= 23 ? h : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 0 (갑) .. 9 (계) for a calendar year. */
    static int yearStem(int year) {
        return Math.floorMod(year - 4, 10);
    }

    /** 0 (쥐) .. 11 (돼지) for a calendar year. */
    static int animal(int year) {
        return Math.floorMod(year - 4, 12);
    }

    /**
     * How two animal signs (branches 0 쥐 .. 11 돼지) meet: "same", "yukhap" (육합, the six pairs that
     * add up to 1 mod 12), "samhap" (삼합, a third of the cycle apart), "chung" (충, opposite) or "plain".
     */
    static String pairing(int a, int b) {
        int apart = Math.floorMod(b - a, 12);
        return apart == 0 ? "same" : apart == 4 || apart == 8 ? "samhap" : apart == 6 ? "chung"
                : (a + b) % 12 == 1 ? "yukhap" : "plain";
    }

    /** Place of the day in the sixty-day cycle, 0 = 갑자; a day past the month's end runs on. */
    static int dayIndex(int year, int month, int day) {
        return (int) Math.floorMod(LocalDate.of(year, month, 1).plusDays(day - 1).toEpochDay() - JIAZI_DAY, 60L);
    }

    static int dayIndex(LocalDate date) {
        return dayIndex(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** Element of a stem (0 wood, 1 fire, 2 earth, 3 metal, 4 water). */
    static int stemElement(int stem) {
        return stem / 2;
    }

    static int branchElement(int branch) {
        return BRANCH_ELEMENT[branch];
    }

    /**
     * How element a stands to element b: 0 the same, 1 a feeds b, 2 b feeds a, 3 a controls b,
     * 4 b controls a (feeding: wood, fire, earth, metal, water; control skips one).
     */
    static int relation(int a, int b) {
        return new int[] {0, 1, 3, 4, 2}[Math.floorMod(b - a, 5)];
    }

    int pillars() {
        return stem.length;
    }

    /** Element of the day stem: the person's own element. */
    int self() {
        return stemElement(stem[2]);
    }

    /** e.g. "갑(甲)". */
    static String stemName(int s) {
        return STEM[s] + "(" + STEM_HANJA[s] + ")";
    }

    /** e.g. "자(子)". */
    static String branchName(int b) {
        return BRANCH[b] + "(" + BRANCH_HANJA[b] + ")";
    }

    /** e.g. "목(木)". */
    static String elementName(int e) {
        return ELEMENT[e] + "(" + ELEMENT_HANJA[e] + ")";
    }

    /** e.g. "갑자(甲子)". */
    String pillar(int i) {
        return STEM[stem[i]] + BRANCH[branch[i]] + "(" + STEM_HANJA[stem[i]] + BRANCH_HANJA[branch[i]] + ")";
    }

    /** How many of the 6 or 8 characters belong to each element. */
    int[] elements() {
        int[] count = new int[5];
        for (int i = 0; i < stem.length; i++) {
            count[stemElement(stem[i])]++;
            count[branchElement(branch[i])]++;
        }
        return count;
    }

    /** The element with the most characters (the first of a tie). */
    int strongest() {
        int[] count = elements();
        int strong = 0;
        for (int e = 1; e < 5; e++) {
            strong = count[e] > count[strong] ? e : strong;
        }
        return strong;
    }

    /** The element with the fewest characters (the first of a tie). */
    int weakest() {
        int[] count = elements();
        int weak = 0;
        for (int e = 1; e < 5; e++) {
            weak = count[e] < count[weak] ? e : weak;
        }
        return weak;
    }

    /** Pillar stems for the result screens: {image "chungan_<n>" (drawable ic_chungan_<n>), name}. */
    JSONArray chungan() throws JSONException {
        JSONArray array = new JSONArray();
        for (int s : stem) {
            array.put(new JSONObject().put("image", "chungan_" + s).put("name", stemName(s)));
        }
        return array;
    }

    /** Pillar branches: {image "jiji_<n>" (drawable ic_jiji_<n>), name}. */
    JSONArray jiji() throws JSONException {
        JSONArray array = new JSONArray();
        for (int b : branch) {
            array.put(new JSONObject().put("image", "jiji_" + b).put("name", branchName(b)));
        }
        return array;
    }

    /** The five elements as {num: share in percent, name}, wood to water. */
    JSONArray power() throws JSONException {
        int[] count = elements();
        int total = stem.length * 2;
        JSONArray array = new JSONArray();
        for (int e = 0; e < 5; e++) {
            array.put(new JSONObject().put("num", String.valueOf(count[e] * 100 / total))
                    .put("name", elementName(e) + " " + count[e]));
        }
        return array;
    }
}
