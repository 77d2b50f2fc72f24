/*
 * Stand-in backend (test only): routes of the free fortunes of the birth-data forms:
 * 명품사주, 토정비결, the compatibility readings (신통방통, joint with the spouse's sign, my lover, love
 * style), job, subordinate and boss luck, business, children and the money readings. Every answer is
 * worked out from the request: the pillars of the birth data (Saju), the five elements counted from
 * them, scores from the birth data, signs and years received; the texts come from the data files
 * form_*.json with the name and those values filled in.
 */
package com.solrinex.server;

import static com.solrinex.server.StartRoutes.ok;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FormRoutes {

    // A placeholder, and the particle pair written after it ("{x}이/가"): the one that fits the
    // value's last syllable is kept.
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([a-z_0-9.]+)\\}(이/가|을/를|은/는|으로/로)?");
    // Tojung grade (0 대길 .. 4 주의) by how the year's element stands to one's own (Saju.relation).
    private static final int[] GRADE = {2, 3, 0, 1, 4};
    // Compatibility of two day elements by Saju.relation (same, feeds, is fed, controls, is controlled).
    private static final int[] COUPLE_SCORE = {75, 80, 90, 65, 60};

    private FormRoutes() {
    }

    static void register() {
        // SingleActivity results: the S-shape (info, chungan, jiji, power, data) of the user's saju.
        StubServer.route("fortune.example/api/saju", request -> reading(request, "form_saju.json", "saju"));
        StubServer.route("api.fortune.example/service/gunghap_mylover", request -> reading(request, "form_gunghap.json", "mylover"));
        StubServer.route("fortune-api.example/fortune/gunghap_style", request -> reading(request, "form_gunghap.json", "style"));
        StubServer.route("fortune.example/app/business", request -> reading(request, "form_job.json", "business"));
        StubServer.route("solrinex.example/solrinex/children", request -> reading(request, "form_job.json", "children"));
        StubServer.route("solrinex.example/solrinex/tech_money", request -> reading(request, "form_money.json", "tech_money"));
        StubServer.route("fortune-service.example/fortune/save_money", request -> reading(request, "form_money.json", "save_money"));
        StubServer.route("fortune-api.example/api/defend_money", request -> reading(request, "form_money.json", "defend_money"));
        // ThemeActivity / JobActivity results: the same, with the signs chosen (msung, ysung, ysung2).
        StubServer.route("service.example/app/joint", request -> reading(request, "form_gunghap.json", "joint"));
        StubServer.route("api.example/app/job", request -> reading(request, "form_job.json", "job"));
        StubServer.route("fortune.example/api/subordinate", request -> reading(request, "form_job.json", "subordinate"));
        StubServer.route("fortune.example/api/boss", request -> reading(request, "form_job.json", "boss"));
        StubServer.route("solrinex.example/solrinex/tojung", FormRoutes::tojung);
        StubServer.route("fortune-api.example/fortune/gunghap_sintong", FormRoutes::sintong);
        StubServer.route("fortune.example/api/my_money", FormRoutes::myMoney);
    }

    // One section a data-file entry; the sign pairs of msung/ysung/ysung2 when sent.
    private static Object reading(Request request, String file, String key) throws Exception {
        JSONObject elements = Data.json("form_elements.json");
        Person my = new Person(request, "my_", elements);
        Map<String, String> vars = my.vars;
        int mySign = request.intParam("msung", 1) - 1;
        int youSign = request.intParam("ysung", 1) - 1;
        int youSign2 = request.intParam("ysung2", 1) - 1;
        vars.put("my_sign", Saju.ANIMAL[mySign]);
        vars.put("you_sign", Saju.ANIMAL[youSign]);
        vars.put("you_sign2", Saju.ANIMAL[youSign2]);
        put(vars, "pair", pair(elements, mySign, youSign));
        put(vars, "pair2", pair(elements, mySign, youSign2));
        int b = my.saju.branch[0];
        vars.put("good_signs", Saju.ANIMAL[(b + 4) % 12] + "띠, " + Saju.ANIMAL[(b + 8) % 12] + "띠, "
                + Saju.ANIMAL[Math.floorMod(1 - b, 12)] + "띠");
        JSONObject data = my.head();
        data.put("data", sections(Data.json(file).getJSONArray(key), my, key.hashCode()));
        return ok(data);
    }

    // TojungResultActivity: the year's overview and grade, one section a month, the luck picture
    // (img_luck_<1..5>) and the lucky/unlucky colours (color_<key> in colors_tojung.xml).
    private static Object tojung(Request request) throws Exception {
        JSONObject elements = Data.json("form_elements.json");
        JSONObject texts = Data.json("form_saju.json").getJSONObject("tojung");
        Person my = new Person(request, "my_", elements);
        int year = request.intParam("year", LocalDate.now().getYear());
        int relation = Saju.relation(my.self, Saju.stemElement(Saju.yearStem(year)));
        int grade = GRADE[relation];
        Map<String, String> vars = my.vars;
        vars.put("year", String.valueOf(year));
        vars.put("year_pillar", Saju.of(year, 6, 15, -1).pillar(0));
        vars.put("grade", texts.getJSONArray("grades").getString(grade));
        put(vars, "rel", elements.getJSONArray("relations").getJSONObject(relation));

        JSONArray data = new JSONArray();
        vars.put("score", String.valueOf(my.score(year)));
        data.put(section(texts.getJSONObject("overview"), vars));
        data.put(section(texts.getJSONObject("hexagram"), vars));
        for (int month = 1; month <= 12; month++) {
            Map<String, String> monthVars = new HashMap<>(vars);
            int element = Saju.stemElement(Saju.of(year, month, 20, -1).stem[1]);
            put(monthVars, "rel", elements.getJSONArray("relations").getJSONObject(Saju.relation(my.self, element)));
            monthVars.put("month", String.valueOf(month));
            monthVars.put("score", String.valueOf(my.score(year * 12 + month)));
            data.put(section(texts.getJSONObject("month"), monthVars));
        }
        JSONObject result = my.head().put("data", data)
                .put("luck", new JSONObject().put("data", fill(texts.getJSONArray("luck").getString(grade), vars))
                        .put("number", String.valueOf(grade + 1)))
                .put("color", new JSONObject().put("data", fill(texts.getString("color"), vars))
                        .put("happ", vars.get("feed.key")).put("unhapp", vars.get("control.key")));
        return ok(result);
    }

    // GunghapSintongResultActivity: data[0].title is the score, data[1..6] the sections.
    private static Object sintong(Request request) throws Exception {
        JSONObject elements = Data.json("form_elements.json");
        JSONObject texts = Data.json("form_gunghap.json");
        Person my = new Person(request, "my_", elements);
        Person you = new Person(request, "you_", elements);
        JSONObject pair = pair(elements, my.saju.branch[0], you.saju.branch[0]);
        int relation = Saju.relation(my.self, you.self);
        int score = Math.min(99, (pair.getInt("score") + COUPLE_SCORE[relation]) / 2
                + Math.floorMod(my.year + you.year + my.day + you.day, 5));

        Map<String, String> vars = my.vars;
        vars.put("you_name", you.vars.get("name"));
        vars.put("you_animal", you.vars.get("animal"));
        put(vars, "you", elements.getJSONArray("elements").getJSONObject(you.self));
        put(vars, "pair", pair);
        vars.put("score", String.valueOf(score));
        vars.put("couple", fill(texts.getJSONArray("couple").getString(relation), vars));

        JSONArray data = new JSONArray().put(new JSONObject().put("title", String.valueOf(score))
                .put("content", my.vars.get("name") + "님과 " + you.vars.get("name") + "님의 궁합 점수"));
        JSONArray sections = texts.getJSONArray("sintong");
        for (int i = 0; i < sections.length(); i++) {
            data.put(section(sections.getJSONObject(i), vars));
        }
        return ok(new JSONObject().put("data", data));
    }

    // MyMoneyResultActivity: the S-shape variant, data {title, content} and one line a year for
    // this year and the four after it; annual_salary appears in the text.
    private static Object myMoney(Request request) throws Exception {
        JSONObject elements = Data.json("form_elements.json");
        JSONObject texts = Data.json("form_money.json").getJSONObject("my_money");
        Person my = new Person(request, "my_", elements);
        Map<String, String> vars = my.vars;
        vars.put("salary", request.param("annual_salary", ""));
        vars.put("score", String.valueOf(my.score(7)));
        JSONObject data = new JSONObject().put("title", fill(texts.getString("title"), vars))
                .put("content", fill(texts.getString("content"), vars));

        JSONArray list = new JSONArray();
        int thisYear = LocalDate.now().getYear();
        for (int year = thisYear; year < thisYear + 5; year++) {
            Map<String, String> yearVars = new HashMap<>(vars);
            int relation = Saju.relation(my.self, Saju.stemElement(Saju.yearStem(year)));
            put(yearVars, "rel", elements.getJSONArray("relations").getJSONObject(relation));
            yearVars.put("year", String.valueOf(year));
            yearVars.put("year_pillar", Saju.of(year, 6, 15, -1).pillar(0));
            yearVars.put("score", String.valueOf(my.score(year)));
            list.put(new JSONObject().put("year", fill(texts.getString("year"), yearVars))
                    .put("text", fill(texts.getString("text"), yearVars)));
        }
        return ok(my.head().put("data", data).put("list", list));
    }

    // The pairing of two signs (branch numbers 0 쥐 .. 11 돼지), see Saju.pairing.
    private static JSONObject pair(JSONObject elements, int a, int b) throws JSONException {
        return elements.getJSONObject("pairs").getJSONObject(Saju.pairing(a, b));
    }

    private static JSONArray sections(JSONArray templates, Person person, int salt) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < templates.length(); i++) {
            person.vars.put("score", String.valueOf(person.score(salt + i)));
            data.put(section(templates.getJSONObject(i), person.vars));
        }
        return data;
    }

    private static JSONObject section(JSONObject template, Map<String, String> vars) throws JSONException {
        JSONObject section = new JSONObject();
        for (Iterator<String> keys = template.keys(); keys.hasNext(); ) {
            String key = keys.next();
            section.put(key, fill(template.getString(key), vars));
        }
        return section;
    }

    private static String fill(String template, Map<String, String> vars) {
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = vars.get(m.group(1));
            if (value == null) {
                throw new IllegalArgumentException("no value for {" + m.group(1) + "} in " + template);
            }
            String particle = m.group(2) == null ? "" : m.group(2).split("/")[batchim(value, m.group(2).startsWith("으로")) ? 0 : 1];
            m.appendReplacement(out, Matcher.quoteReplacement(value + particle));
        }
        return m.appendTail(out).toString();
    }

    // Whether the last syllable (before a closing "(漢字)") ends in a consonant; for 으로/로 a final
    // ㄹ counts as none.
    private static boolean batchim(String value, boolean ro) {
        String word = value.endsWith(")") && value.contains("(") ? value.substring(0, value.lastIndexOf('(')) : value;
        char last = word.isEmpty() ? ' ' : word.charAt(word.length() - 1);
        if (last < 0xAC00 || last > 0xD7A3) {
            return false;
        }
        int tail = (last - 0xAC00) % 28;
        return tail != 0 && !(ro && tail == 8);
    }

    // Puts every field of a data-file object as prefix.field.
    private static void put(Map<String, String> vars, String prefix, JSONObject object) throws JSONException {
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            vars.put(prefix + "." + key, object.getString(key));
        }
    }

    // One person of the request (prefix "my_" or "you_"): the birth data, the pillars and the
    // placeholder values the texts use.
    private static final class Person {

        final int year;
        final int month;
        final int day;
        final int hour;
        final String gender;
        final Saju saju;
        final int self;
        final Map<String, String> vars = new HashMap<>();

        Person(Request request, String prefix, JSONObject elements) throws JSONException {
            year = request.intParam(prefix + "year", 1980);
            month = request.intParam(prefix + "month", 1);
            day = request.intParam(prefix + "day", 1);
            hour = Saju.hour(request.param(prefix + "hour"));
            gender = request.param(prefix + "gender", "");
            saju = Saju.of(year, month, day, hour, request.param(prefix + "solunar"));
            self = saju.self();

            int[] count = saju.elements();
            int strong = saju.strongest();
            int weak = saju.weakest();
            StringBuilder pillars = new StringBuilder();
            for (int i = 0; i < saju.pillars(); i++) {
                pillars.append(i > 0 ? " " : "").append(saju.pillar(i)).append(new String[] {"년", "월", "일", "시"}[i]);
            }
            vars.put("name", request.param(prefix + "name", ""));
            vars.put("birth", year + "년 " + month + "월 " + day + "일(" + request.param(prefix + "solunar", "") + ")");
            vars.put("hour", saju.pillars() == 4 ? Saju.BRANCH[saju.branch[3]] + "시" : "태어난 시 모름");
            vars.put("pillars", pillars.toString());
            vars.put("chars", String.valueOf(saju.pillars() * 2));
            vars.put("day_stem", Saju.stemName(saju.stem[2]));
            vars.put("animal", Saju.ANIMAL[saju.branch[0]]);
            vars.put("strong_count", String.valueOf(count[strong]));
            vars.put("weak_count", String.valueOf(count[weak]));
            JSONArray element = elements.getJSONArray("elements");
            put(vars, "self", element.getJSONObject(self));
            put(vars, "strong", element.getJSONObject(strong));
            put(vars, "weak", element.getJSONObject(weak));
            put(vars, "feed", element.getJSONObject((self + 4) % 5));
            put(vars, "control", element.getJSONObject((self + 3) % 5));
        }

        // 55..99 from the birth data, different for each salt (section, year, month).
        int score(int salt) {
            return 55 + Math.floorMod(year * 37 + month * 11 + day * 7 + (hour + 1) * 3 + salt * 29
                    + (gender.equals("여") ? 5 : 0), 45);
        }

        // info, chungan, jiji and power of the S-shape.
        JSONObject head() throws JSONException {
            String date = vars.get("birth") + " " + vars.get("hour") + (gender.isEmpty() ? "" : " · " + gender);
            return new JSONObject().put("info", new JSONObject().put("name", vars.get("name")).put("date", date))
                    .put("chungan", saju.chungan()).put("jiji", saju.jiji()).put("power", saju.power());
        }
    }
}
