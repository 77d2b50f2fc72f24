/*
 * Stand-in backend (test only): routes of the theme grids and their result screens: today's
 * animal-sign list, a star sign, a month's birthstone, a blood type, a blood-type pair, and the
 * birth-dream and dream-interpretation menus and searches. Each answer is built from its request
 * (sign, month, type, keyword, page) and the theme_*.json data files; today's date picks the texts
 * of the daily fortunes. An unknown sign, month or type answers 404; a search word no title holds
 * answers the empty list the result screens show as "no results".
 */
package com.solrinex.server;

import static com.solrinex.server.StartRoutes.answer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThemeRoutes {

    /** Dream search hits a page. */
    private static final int DREAM_PAGE = 10;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy년 M월 d일 EEEE", Locale.KOREAN);

    private ThemeRoutes() {
    }

    static void register() {
        StubServer.route("fortune-api.example/api/animal", request -> animal(LocalDate.now()));
        StubServer.route("fortune.example/api/zodiac", request -> zodiac(request.param("what"), LocalDate.now()));
        StubServer.route("api.example/fortune/stone", request -> stone(request.param("month")));
        StubServer.route("fortune-api.example/api/blood", request -> blood(request.param("what")));
        StubServer.route("fortune-service.example/app/blood_gunghap", request -> bloodGunghap(request.param("what", "")));
        StubServer.route("fortune-api.example/api/birth_list", request -> dreamMenu("theme_dream_birth.json"));
        StubServer.route("dream-api.example/app/solve_list", request -> dreamMenu("theme_dream_solve.json"));
        StubServer.route("dream-api.example/app/birth", request -> dreamSearch("theme_dream_birth.json", request));
        StubServer.route("dream-api.example/app/solve", request -> dreamSearch("theme_dream_solve.json", request));
    }

    private static String pick(JSONArray texts, long seed) throws JSONException {
        return texts.getString((int) Math.floorMod(seed, (long) texts.length()));
    }

    /**
     * The twelve signs in the data file's order (호랑이 .. 돼지, 쥐, 소), each with a summary of the
     * day and lines for its five latest birth years at least twelve years back.
     */
    private static JSONObject animal(LocalDate today) throws Exception {
        JSONObject file = Data.json("theme_animal.json");
        JSONArray signs = file.getJSONArray("signs");
        JSONArray summaries = file.getJSONArray("summaries");
        JSONArray contents = file.getJSONArray("contents");
        long day = today.toEpochDay();
        JSONArray data = new JSONArray();
        for (int i = 0; i < signs.length(); i++) {
            JSONObject sign = signs.getJSONObject(i);
            // month is the animal, 1 (쥐) .. 12 (돼지), as Saju.animal counts it from 0.
            int branch = Integer.parseInt(sign.getString("month")) - 1;
            JSONObject item = new JSONObject().put("month", sign.getString("month")).put("name", sign.getString("name"))
                    .put("summary", pick(summaries, day + i * 5L));
            int year = today.getYear() - 12;
            while (Saju.animal(year) != branch) {
                year--;
            }
            for (int k = 1; k <= 5; k++, year -= 12) {
                item.put("year_" + k, String.format(Locale.ROOT, "%02d년생", year % 100))
                        .put("content_" + k, pick(contents, day * 3 + year));
            }
            data.put(item);
        }
        return answer(0, "성공", new JSONObject().put("date", today.format(DATE)).put("data", data));
    }

    /** One section text a section (총운, 애정운, 학업운, 건강운, 금전운, 직장운) for the named sign. */
    private static JSONObject zodiac(String what, LocalDate today) throws Exception {
        JSONObject file = Data.json("theme_zodiac.json");
        JSONArray signs = file.getJSONArray("signs");
        JSONArray sections = file.getJSONArray("sections");
        for (int i = 0; i < signs.length(); i++) {
            JSONObject sign = signs.getJSONObject(i);
            if (!sign.getString("name").equals(what)) {
                continue;
            }
            JSONArray data = new JSONArray();
            for (int s = 0; s < sections.length(); s++) {
                JSONObject section = sections.getJSONObject(s);
                String content = "[" + what + " " + section.getString("title") + "]&lt;br/&gt;"
                        + pick(section.getJSONArray("texts"), today.toEpochDay() + i * 3L + s);
                if (s == 0) {
                    content += "&lt;br/&gt;&lt;br/&gt;원소: " + sign.getString("element") + "&nbsp;&nbsp;행운의 색: "
                            + sign.getString("color") + "&nbsp;&nbsp;행운의 숫자: " + sign.getString("number");
                }
                data.put(new JSONObject().put("content", content));
            }
            return answer(0, "성공", new JSONObject().put("name", what).put("date", sign.getString("date")).put("data", data));
        }
        return null;
    }

    /** The birthstone of the month asked for, its content as HTML. */
    private static JSONObject stone(String month) throws Exception {
        JSONArray stones = Data.json("theme_stone.json").getJSONArray("stones");
        for (int i = 0; i < stones.length(); i++) {
            JSONObject stone = stones.getJSONObject(i);
            if (stone.getString("month").equals(month)) {
                String content = "<b>" + stone.getString("name") + "</b>은(는) " + month + "월의 탄생석입니다.<br/><br/>"
                        + "<b>보석의 의미</b> : " + stone.getString("meaning") + "<br/>"
                        + "<b>빛깔</b> : " + stone.getString("color") + "<br/><br/>" + stone.getString("text");
                return answer(0, "성공", new JSONObject().put("month", month).put("name", stone.getString("name"))
                        .put("content", content));
            }
        }
        return null;
    }

    /** The personality of the men and of the women of the type asked for (a, b, o, ab), as HTML. */
    private static JSONObject blood(String what) throws Exception {
        JSONObject types = Data.json("theme_blood.json").getJSONObject("types");
        if (!types.has(what)) {
            return null;
        }
        JSONObject type = types.getJSONObject(what);
        String blood = type.getString("blood");
        return answer(0, "성공", new JSONObject().put("blood", blood)
                .put("male", personality(blood + "형 남자", type, type.getJSONArray("male")))
                .put("female", personality(blood + "형 여자", type, type.getJSONArray("female"))));
    }

    private static String personality(String who, JSONObject type, JSONArray lines) throws JSONException {
        StringBuilder html = new StringBuilder("<b>" + who + "는 " + type.getString("trait") + " 사람입니다.</b>");
        for (int i = 0; i < lines.length(); i++) {
            html.append("<br/>· ").append(lines.getString(i));
        }
        return html.toString();
    }

    /** The pair "male,female" (e.g. "a,ab"): its score and the text of the score's band, as HTML. */
    private static JSONObject bloodGunghap(String what) throws Exception {
        JSONObject file = Data.json("theme_blood.json");
        JSONObject types = file.getJSONObject("types");
        String[] pair = what.split(",");
        if (pair.length != 2 || !types.has(pair[0]) || !types.has(pair[1])) {
            return null;
        }
        JSONObject male = types.getJSONObject(pair[0]);
        JSONObject female = types.getJSONObject(pair[1]);
        int score = file.getJSONObject("scores").getInt(pair[0] + "," + pair[1]);
        JSONArray bands = file.getJSONArray("bands");
        String band = "";
        for (int i = 0; i < bands.length(); i++) {
            if (score >= bands.getJSONObject(i).getInt("min")) {
                band = bands.getJSONObject(i).getString("text");
                break;
            }
        }
        String data = "<b>" + male.getString("blood") + "형 남자와 " + female.getString("blood") + "형 여자</b><br/><br/>"
                + male.getString("blood") + "형 남자는 " + male.getString("trait") + " 사람이고, "
                + female.getString("blood") + "형 여자는 " + female.getString("trait") + " 사람입니다.<br/><br/>" + band;
        return answer(0, "성공", new JSONObject().put("male", male.getString("blood")).put("female", female.getString("blood"))
                .put("data", data).put("numerical", String.valueOf(score)));
    }

    /** The categories of a dream file with their search words as menu titles. */
    private static JSONObject dreamMenu(String file) throws Exception {
        JSONArray categories = Data.json(file).getJSONArray("categories");
        JSONArray data = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONArray words = categories.getJSONObject(i).getJSONArray("menu");
            JSONArray menu = new JSONArray();
            for (int j = 0; j < words.length(); j++) {
                menu.put(new JSONObject().put("title", words.getString(j)));
            }
            data.put(new JSONObject().put("category", categories.getJSONObject(i).getString("category")).put("menu", menu));
        }
        return answer(0, "성공", data);
    }

    /**
     * The entries whose title holds the keyword, DREAM_PAGE a page (page 1 first), the keyword set
     * in bold in each title. No hit (or a blank keyword) answers code 1 with an empty list.
     */
    private static JSONObject dreamSearch(String file, Request request) throws Exception {
        String keyword = request.param("keyword", "").trim();
        int page = Math.max(1, request.intParam("page", 1));
        JSONArray entries = Data.json(file).getJSONArray("entries");
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            if (!keyword.isEmpty() && entries.getJSONObject(i).getString("title").contains(keyword)) {
                hits.add(entries.getJSONObject(i));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * DREAM_PAGE; i < Math.min(hits.size(), page * DREAM_PAGE); i++) {
            list.put(new JSONObject()
                    .put("title", hits.get(i).getString("title").replace(keyword, "<font color=\"#5D31A7\"><b>" + keyword + "</b></font>"))
                    .put("data", hits.get(i).getString("data")));
        }
        int last = (hits.size() + DREAM_PAGE - 1) / DREAM_PAGE;
        JSONObject data = new JSONObject().put("total", String.valueOf(hits.size())).put("last", String.valueOf(last)).put("list", list);
        return hits.isEmpty() ? answer(1, "검색 결과가 없습니다.", data) : answer(0, "성공", data);
    }
}
