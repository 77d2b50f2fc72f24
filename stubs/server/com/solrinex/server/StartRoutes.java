/*
 * Stand-in backend (test only): routes of the start and the main tabs: the version
 * check, Home, the Unse catalogue, counsellors, stars, Info, notices, terms, ListActivity's menus,
 * today's fortune, the star fortune and the star compatibility. Texts and lists come from the data
 * files named at each route; names and dates in the request appear in the texts, and numbers
 * (lucky numbers, scores, animal) are worked out from the birth data and the date. It also holds
 * what every group's answers share: the answer frame (result_code, result_msg, result_data) and the
 * Korean date texts.
 */
package com.solrinex.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register() {
        // SplashActivity: resultVersion 0 asks for an update (data: version.json).
        StubServer.route("/photo_s2/api/solrinex_app_version.php", request -> {
            JSONObject version = Data.json("version.json");
            int current = version.getInt("current");
            return new JSONObject().put("resultCode", 0).put("resultMsg", version.getString("message"))
                    .put("resultVersion", request.intParam("versionCode", 0) < current ? 0 : current);
        });
        StubServer.route("/app/homee", StartRoutes::home);
        // PolicyActivity: result_data is the text itself (data: policy.json).
        StubServer.route("/app/policy", request -> ok(Data.json("policy.json").getString("text")));
        // NoticeActivity (data: notice.json).
        StubServer.route("/app/notice", request ->
                ok(new JSONObject().put("data", Data.json("notice.json").getJSONArray("notices"))));
        // ListActivity: one array per keyword (data: menuu.json).
        StubServer.route("/app/menuu", request -> {
            JSONObject lists = Data.json("menuu.json");
            lists.remove("_about");
            return ok(lists);
        });
        StubServer.route("counsel.example/api/ars", request -> counsellor("ars", request.param("idx")));
        StubServer.route("counsel.example/api/tarot", request -> counsellor("tarot", request.param("idx")));
        StubServer.route("/app/counsel", StartRoutes::counsellors);
        StubServer.route("/fortune/fortune2021", StartRoutes::catalogue);
        StubServer.route("/app/star_list", StartRoutes::stars);
        // InfoFragment: the animal of the birth year, 1 (쥐) .. 12 (돼지), names drawable ic_my_animal_<n>.
        StubServer.route("/app/unse", request ->
                ok(new JSONObject().put("month", String.valueOf(Saju.animal(request.intParam("year", 1980)) + 1))));
        StubServer.route("/app/today", StartRoutes::today);
        StubServer.route("/fortune/star", StartRoutes::starFortune);
        StubServer.route("/service/star_gunghap", StartRoutes::starGunghap);
    }

    // HomeFragment: date, lucky numbers, summary, the event popup, three ARS and two tarot cards
    // (data: home.json, counsel.json). The birth year comes as "yaer", as the app spells it.
    private static Object home(Request request) throws Exception {
        JSONObject home = Data.json("home.json");
        JSONObject counsel = Data.json("counsel.json");
        LocalDate today = LocalDate.now();
        int year = request.intParam("yaer", 1980);
        int month = request.intParam("month", 1);
        int day = request.intParam("day", 1);
        Saju birth = Saju.of(year, month, day, Saju.hour(request.param("hour")), request.param("solunar"));
        int todayIndex = Saju.dayIndex(today);
        int todayElement = Saju.stemElement(todayIndex % 10);

        int num0 = (year + month * 31 + day + todayIndex) % 10;
        int num1 = (birth.stem[2] * 7 + birth.branch[2] + today.getDayOfYear()) % 10;
        String summary = home.getJSONArray("summaries").getString(Saju.relation(birth.self(), todayElement))
                .replace("{name}", request.param("name", ""))
                .replace("{date}", monthDay(today))
                .replace("{element}", Saju.ELEMENT[todayElement]);

        JSONObject event = home.getJSONObject("event");
        JSONObject data = new JSONObject()
                .put("date", korean(today))
                .put("num_0", String.valueOf(num0))
                .put("num_1", String.valueOf(num1))
                .put("summary", summary)
                .put("dialog_seq", event.getInt("seq"))
                .put("dialog_img", event.getString("img"))
                .put("notice_seq", home.getJSONObject("notice").getInt("seq"))
                .put("notice_text", home.getJSONObject("notice").getString("text"))
                .put("dialog_action", event.getString("action"))
                .put("dialog_sub", event.getString("sub"))
                .put("dialog_result", event.getString("result"))
                .put("dialog_title", event.getString("title"))
                .put("dialog_year", event.getString("year"))
                .put("dialog_cid", event.getString("cid"))
                .put("dialog_free", event.getString("free"));
        String[] suffix = {"", "_1", "_2"};
        for (String type : new String[] {"ars", "tarot"}) {
            JSONArray list = counsel.getJSONArray(type);
            for (int i = 0; i < (type.equals("ars") ? 3 : 2); i++) {
                JSONObject c = list.getJSONObject(i);
                data.put(type + "_area" + suffix[i], c.getString("area"))
                        .put(type + "_summary" + suffix[i], c.getString("summary"))
                        .put(type + "_image" + suffix[i], counselImage(type, c))
                        .put(type + "_idx" + suffix[i], c.getString("idx"))
                        .put(type + "_type" + suffix[i], type);
            }
        }
        return ok(data);
    }

    // CounselActivity: the profile and three other counsellors of the same kind (data: counsel.json).
    // An unknown idx (Home's cards before their load send "null") answers 404.
    private static Object counsellor(String type, String idx) throws Exception {
        JSONObject counsel = Data.json("counsel.json");
        JSONArray list = counsel.getJSONArray(type);
        JSONObject found = null;
        JSONArray suggest = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            if (c.getString("idx").equals(idx)) {
                found = c;
            } else if (suggest.length() < 3) {
                suggest.put(new JSONObject().put("suggest_idx", c.getString("idx"))
                        .put("suggest_name", c.getString("name"))
                        .put("suggest_image", counselImage(type, c))
                        .put("suggest_summary", c.getString("summary")));
            }
        }
        if (found == null) {
            return null;
        }
        JSONObject data = new JSONObject().put("name", found.getString("name"))
                .put("image", counselImage(type, found))
                .put("area", found.getString("area"))
                .put("play", found.getString("play"))
                .put("summary", found.getString("summary"))
                .put("idx", found.getString("idx"))
                .put("num", found.getString("num"))
                .put("type", type);
        return ok(data).put("result_help", counsel.getString("help")).put("result_info", counsel.getString("info"))
                .put("result_suggest", new JSONObject().put("suggest", suggest));
    }

    // CounselFragment: the list of one kind, ?type=ars|tarot (data: counsel.json).
    private static Object counsellors(Request request) throws Exception {
        String type = request.param("type");
        JSONArray source = Data.json("counsel.json").getJSONArray(type);
        JSONArray list = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            JSONObject c = source.getJSONObject(i);
            list.put(new JSONObject().put("name", c.getString("name")).put("summary", c.getString("summary"))
                    .put("area", c.getString("area")).put("idx", c.getString("idx"))
                    .put("image", counselImage(type, c)).put("type", type));
        }
        return ok(new JSONObject().put("list", list));
    }

    // UnseFragment: the header from the birth year and today, and the tile catalogue in its
    // document order (data: fortune2021.json). month is the animal, 1 (쥐) .. 12 (돼지).
    private static Object catalogue(Request request) throws Exception {
        JSONObject catalogue = Data.json("fortune2021.json");
        int year = request.intParam("year", 1980);
        int animal = Saju.animal(year);
        int todayElement = Saju.stemElement(Saju.dayIndex(LocalDate.now()) % 10);
        String unse = catalogue.getJSONArray("unse").getString(Saju.relation(Saju.branchElement(animal), todayElement))
                .replace("{animal}", Saju.ANIMAL[animal]);
        return ok(new JSONObject().put("month", String.valueOf(animal + 1))
                .put("date", korean(LocalDate.now()))
                .put("animal", year + "년생 " + Saju.ANIMAL[animal] + "띠")
                .put("unse", unse)
                .put("menu", catalogue.getJSONObject("menu")));
    }

    // StarFragment: the stars whose name holds search_keyword (all without one), next birthday
    // first; date.year is this year (data: stars.json).
    private static Object stars(Request request) throws Exception {
        String keyword = request.param("search_keyword", "");
        LocalDate today = LocalDate.now();
        JSONArray source = Data.json("stars.json").getJSONArray("stars");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            JSONObject star = source.getJSONObject(i);
            if (star.getString("artist_name").contains(keyword)) {
                found.add(new JSONObject(star.toString())
                        .put("photo", "http://fortune.example/images/star/" + star.getString("idx") + ".png"));
            }
        }
        found.sort(Comparator.comparingInt(star -> daysToBirthday(star, today)));
        return ok(new JSONObject().put("date", new JSONObject().put("year", String.valueOf(today.getYear())))
                .put("list", new JSONArray(found)));
    }

    private static int daysToBirthday(JSONObject star, LocalDate today) {
        int dayOfYear = LocalDate.of(2000, Integer.parseInt(star.optString("birth_mm")),
                Integer.parseInt(star.optString("birth_dd"))).getDayOfYear();
        return Math.floorMod(dayOfYear - LocalDate.of(2000, today.getMonthValue(), today.getDayOfMonth()).getDayOfYear(), 366);
    }

    // TodayResultActivity: the score of the day (data[0].content, a number for the bar) and seven
    // sections for my_* birth data on today or on current_date=YYYY-MM-DD (data: today.json).
    private static Object today(Request request) throws Exception {
        JSONObject texts = Data.json("today.json");
        String current = request.param("current_date");
        LocalDate date = current == null ? LocalDate.now() : LocalDate.parse(current);
        Saju birth = Saju.of(request, "my_");
        int dateIndex = Saju.dayIndex(date);
        int relation = Saju.relation(birth.self(), Saju.stemElement(dateIndex % 10));
        int birthIndex = birth.stem[2] * 6 + birth.branch[2];
        int score = new int[] {80, 70, 85, 75, 55}[relation] + (birthIndex * 7 + dateIndex * 13) % 16 - 5;
        String name = request.param("my_name", "");
        String day = korean(date);

        JSONArray data = new JSONArray();
        data.put(new JSONObject().put("title", texts.getString("score_title").replace("{date}", day))
                .put("content", String.valueOf(score)));
        JSONArray sections = texts.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            data.put(new JSONObject().put("title", section.getString("title"))
                    .put("content", section.getJSONArray("texts").getString((relation + i) % 5)
                            .replace("{name}", name).replace("{date}", day)));
        }
        return ok(new JSONObject().put("data", data));
    }

    // StarActivity: the star's pillars and elements from ?yyyy&mm&dd, today's text and the star's
    // style; the name is looked up by idx (data: stars.json, star.json).
    private static Object starFortune(Request request) throws Exception {
        String idx = request.param("idx");
        JSONArray stars = Data.json("stars.json").getJSONArray("stars");
        String name = null;
        for (int i = 0; i < stars.length(); i++) {
            if (stars.getJSONObject(i).getString("idx").equals(idx)) {
                name = stars.getJSONObject(i).getString("artist_name");
            }
        }
        if (name == null) {
            return null;
        }
        JSONObject texts = Data.json("star.json");
        LocalDate birthDate = LocalDate.of(request.intParam("yyyy", 1980), request.intParam("mm", 1), request.intParam("dd", 1));
        Saju star = Saju.of(birthDate.getYear(), birthDate.getMonthValue(), birthDate.getDayOfMonth(), -1);
        LocalDate today = LocalDate.now();
        int relation = Saju.relation(star.self(), Saju.stemElement(Saju.dayIndex(today) % 10));
        return ok(new JSONObject()
                .put("star", new JSONObject().put("name", name).put("date", korean(birthDate)))
                .put("chungan", star.chungan())
                .put("jiji", star.jiji())
                .put("power", star.power())
                .put("data_1", texts.getJSONArray("fortune").getString(relation)
                        .replace("{name}", name).replace("{date}", monthDay(today)))
                .put("data_2", texts.getJSONArray("style").getString(star.self())));
    }

    // GunghapResultActivity: the score from how the two day elements stand to each other and how
    // the two year animals meet (삼합 +10, 충 -10), and nine sections (data: gunghap.json).
    private static Object starGunghap(Request request) throws Exception {
        JSONObject texts = Data.json("gunghap.json");
        Saju mine = Saju.of(request, "my_");
        Saju star = Saju.of(request.intParam("year", 1980), request.intParam("month", 1), request.intParam("day", 1), -1);
        int relation = Saju.relation(mine.self(), star.self());
        int animals = Math.floorMod(mine.branch[0] - star.branch[0], 12);
        int score = new int[] {80, 75, 85, 70, 60}[relation] + (animals == 4 || animals == 8 ? 10 : animals == 6 ? -10 : 0)
                + (mine.stem[2] + star.branch[2]) % 5;
        String myName = request.param("my_name", "");
        String name = request.param("name", "");

        JSONArray data = new JSONArray();
        JSONArray sections = texts.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            data.put(new JSONObject().put("title", section.getString("title"))
                    .put("summary", section.getString("summary").replace("{my_name}", myName).replace("{name}", name))
                    .put("content", section.getJSONArray("texts").getString(relation)
                            .replace("{my_name}", myName).replace("{name}", name)));
        }
        return ok(new JSONObject().put("score", String.valueOf(score)).put("data", data));
    }

    private static String counselImage(String type, JSONObject counsellor) throws JSONException {
        return "http://counsel.example/images/counsel/" + type + "_" + counsellor.getString("idx") + ".png";
    }

    // ------------------------------------------------------------------ shared with the other groups

    /** e.g. "2024년 5월 17일". */
    static String korean(LocalDate date) {
        return date.getYear() + "년 " + monthDay(date);
    }

    /** e.g. "5월 17일". */
    static String monthDay(LocalDate date) {
        return date.getMonthValue() + "월 " + date.getDayOfMonth() + "일";
    }

    /** The frame of every answer: result_code (0 for a success) and result_msg. */
    static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("result_code", code).put("result_msg", msg);
    }

    static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return answer(code, msg).put("result_data", data);
    }

    static JSONObject ok(Object data) throws JSONException {
        return answer(0, "ok", data);
    }
}
