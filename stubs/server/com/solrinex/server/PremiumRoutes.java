/*
 * Stand-in backend (test only): routes of the premium readings: the check the two premium
 * forms (PremiumCardActivity, PremiumInputTwoActivity) send before the purchase, and the readings of
 * the eight Premium*Result screens. The product (cid, in FortunRoutes' catalogue
 * fortun_products.json) names the result screen, which selects the answer's shape; the cards, name
 * and birth data received shape the texts, and the scores come from the saju of the birth data
 * against the months of this year (Saju.java). Texts come from premium_tarot.json,
 * premium_saju.json and premium_readings.json, and the mansions (sook), days (daysung), star signs
 * and regions from FortunRoutes' fortun_texts.json; a person is read as FortunRoutes reads one (its
 * Person), so that both groups give one person the same mansion and star sign. A reading needs the
 * purchase (an order id and the product's SKU); each one made is kept for the device id by
 * FortunRoutes, which lists it (fortun_list) and gives it again (fortun_again).
 */
package com.solrinex.server;

import static com.solrinex.server.FortunRoutes.birth;
import static com.solrinex.server.FortunRoutes.blank;
import static com.solrinex.server.FortunRoutes.product;
import static com.solrinex.server.StartRoutes.answer;
import static com.solrinex.server.StartRoutes.monthDay;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PremiumRoutes {

    private PremiumRoutes() {
    }

    static void register() {
        // The checks before the purchase: PremiumCardActivity and PremiumInputTwoActivity.
        StubServer.route("fortune.example/app/fortun_check", PremiumRoutes::check);
        StubServer.route("fortune-api.example/app/fortun_check", PremiumRoutes::check);
        // Result paths only premium screens call: PremiumCardResultActivity, PremiumSingleResultActivity,
        // PremiumTojungResultActivity. The paths that Love, Month, Unse (fortune-api.example/app/...) and
        // Destruct, Saju (fortune-service.example/api/...) share with Fortun* screens are FortunRoutes',
        // which hands these products to reading().
        for (String base : new String[] {"fortune-service.example/app/", "fortune.example/api/",
                "fortune-api.example/service/"}) {
            StubServer.route(base + "fortun_result", PremiumRoutes::reading);
            StubServer.route(base + "fortun_again", FortunRoutes::again);
        }
    }

    /** True for the products whose reading this class makes: their result screen is a Premium* one. */
    static boolean premium(String cid) throws Exception {
        return premium(product(cid));
    }

    private static boolean premium(JSONObject product) throws JSONException {
        return product != null && product.getString("result").startsWith("Premium");
    }

    // fortun_check: 0 lets the form go on to the purchase, otherwise the message is shown.
    private static Object check(Request request) throws Exception {
        String cid = request.param("cid", "");
        JSONObject product = product(cid);
        String msg = null;
        if (!premium(product)) {
            msg = "판매하지 않는 운세입니다.";
        } else if (product.getString("result").equals("PremiumCardResultActivity")) {
            if (cards(request.param("cards", "")).size() != 13) {
                msg = "카드 13장을 골라 주세요.";
            }
        } else if (blank(request.param("name1"))) {
            msg = "이름을 입력하세요.";
        } else if (birth(request.param("birth1"), request.param("lunar1")) == null) {
            msg = "생년월일을 확인해 주세요.";
        }
        return answer(msg == null ? 0 : 1, msg == null ? product.getString("title") + " 결제를 진행합니다." : msg);
    }

    /** fortun_result of a premium product: the reading in its screen's shape, kept for the device id. */
    static JSONObject reading(Request request) throws Exception {
        String cid = request.param("cid", "");
        JSONObject product = product(cid);
        if (!premium(product)) {
            return null;
        }
        if (!FortunRoutes.paid(request, product)) {
            return answer(4, "결제 내역을 확인할 수 없습니다.");
        }
        String result = product.getString("result");
        Object data;
        if (result.equals("PremiumCardResultActivity")) {
            data = tarot(request);
        } else {
            if (birth(request.param("birth1"), request.param("lunar1")) == null) {
                return answer(3, "생년월일을 확인해 주세요.");
            }
            Person p = new Person(request);
            switch (result) {
                case "PremiumSajuResultActivity": data = saju(p); break;
                case "PremiumLoveResultActivity": data = love(p); break;
                case "PremiumDestructResultActivity": data = destruct(p); break;
                case "PremiumMonthResultActivity": data = month(p, cid); break;
                case "PremiumSingleResultActivity": data = single(p); break;
                case "PremiumTojungResultActivity": data = tojung(p); break;
                case "PremiumUnseResultActivity": data = unse(p); break;
                default: return null;
            }
        }
        JSONObject answer = answer(0, "", data);
        if (!result.equals("PremiumSajuResultActivity")) {
            answer.put("result_more", new JSONObject().put("more", more(cid)));
        }
        FortunRoutes.keep(request, product, answer);
        return answer;
    }

    // ------------------------------------------------------------------ catalogue

    // The two "more" cards: the next two paid products of the catalogue after this one.
    private static JSONArray more(String cid) throws Exception {
        JSONArray products = FortunRoutes.products();
        List<JSONObject> paid = new ArrayList<>();
        int at = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.optBoolean("premium") && p.getString("free").equals("N")) {
                if (p.getString("cid").equals(cid)) {
                    at = paid.size();
                } else {
                    paid.add(p);
                }
            }
        }
        JSONArray more = new JSONArray();
        for (int k = 0; k < 2; k++) {
            more.put(FortunRoutes.moreRow(paid.get((at + k) % paid.size())));
        }
        return more;
    }

    // ------------------------------------------------------------------ the person and the numbers

    /**
     * One person as the result screens send them (FortunRoutes' person of name1, sex1, birth1,
     * birthtime1, lunar1, region1), with marriage1 and the words the texts fill in.
     */
    private static final class Person extends FortunRoutes.Person {
        final String marriage;
        final boolean timed;
        // The region's name, "" when none is sent.
        final String place;
        // 0..996 from the name, birth date and time.
        final int seed;
        final int thisYear = LocalDate.now().getYear();
        final Map<String, String> words = new LinkedHashMap<>();

        Person(Request r) throws Exception {
            super(r, "1", birth(r.param("birth1"), r.param("lunar1")));
            marriage = r.param("marriage1", "미혼");
            timed = !blank(r.param("birthtime1"));
            JSONObject texts = Data.json("fortun_texts.json");
            place = texts.getJSONObject("regions").optString(r.param("region1", ""));
            seed = Math.floorMod(hash, 997);

            JSONObject self = element(saju.self());
            words.put("name", name);
            words.put("year", String.valueOf(thisYear));
            words.put("element", Saju.ELEMENT[saju.self()]);
            words.put("partner", Saju.ELEMENT[saju.weakest()]);
            words.put("weak", Saju.ELEMENT[saju.weakest()]);
            words.put("animal", Saju.ANIMAL[Saju.animal(year)]);
            words.put("good_month", String.valueOf(bestMonth(0, true)));
            words.put("love_month", String.valueOf(bestMonth(2, true)));
            words.put("bad_month", String.valueOf(bestMonth(0, false)));
            words.put("region", place);
            words.put("zodiac", texts.getJSONArray("signs").getString(sign));
            for (String key : new String[] {"nature", "love", "charm", "wind", "sextype", "money", "work", "health", "impress", "keyword"}) {
                words.put(key, self.getString(key));
            }
            words.put("advice", relation(rel(LocalDate.now().getMonthValue())).getString("advice"));
        }

        @Override
        String fill(String template) {
            String out = template;
            for (Map.Entry<String, String> w : words.entrySet()) {
                out = out.replace("{" + w.getKey() + "}", w.getValue());
            }
            return out;
        }

        /**
         * "1990년 5월 17일 양력 12시 30분 (여)": the birth as FortunRoutes writes it, without the place;
         * the time only when the request sends one (살풀이 sends none).
         */
        String date() {
            return date(timed, null);
        }

        /** How the person's element stands to the element of a month (1-12) of this year. */
        int rel(int month) {
            return Saju.relation(saju.self(), Saju.branchElement(month % 12));
        }

        /** A score 10..99 for a month (1-12) and theme (0 총운 .. 6 건강운). */
        int score(int month, int theme) throws Exception {
            return point(rel(month), Math.floorMod(seed * 31 + month * 17 + theme * 7, 15) - 7);
        }

        int bestMonth(int theme, boolean best) throws Exception {
            int at = 1;
            for (int m = 2; m <= 12; m++) {
                if (best ? score(m, theme) > score(at, theme) : score(m, theme) < score(at, theme)) {
                    at = m;
                }
            }
            return at;
        }

        /** The best month of a theme between two months. */
        int bestMonth(int theme, int from, int to) throws Exception {
            int at = from;
            for (int m = from + 1; m <= to; m++) {
                if (score(m, theme) > score(at, theme)) {
                    at = m;
                }
            }
            return at;
        }

        /** The relation's text about a theme in a month. */
        String text(int month, int theme) throws Exception {
            JSONArray texts = relation(rel(month)).getJSONArray("text");
            return texts.getString(Math.floorMod(month + theme + seed, texts.length())).replace("{theme}", theme(theme));
        }

        /** Ten-year luck pillars from the month pillar: forward for a yang-year man or a yin-year woman. */
        int[][] daeun() {
            boolean yang = saju.stem[0] % 2 == 0;
            int step = (sex.equals("여") ? !yang : yang) ? 1 : -1;
            int[][] out = new int[8][];
            for (int i = 1; i <= 8; i++) {
                out[i - 1] = new int[] {Math.floorMod(saju.stem[1] + step * i, 10), Math.floorMod(saju.branch[1] + step * i, 12)};
            }
            return out;
        }

        int daeunStart() {
            return 1 + Math.floorMod(solar.getDayOfMonth() + month, 9);
        }
    }

    private static JSONObject element(int e) throws Exception {
        return Data.json("premium_saju.json").getJSONArray("elements").getJSONObject(e);
    }

    private static JSONObject relation(int r) throws Exception {
        return Data.json("premium_saju.json").getJSONArray("relations").getJSONObject(r);
    }

    /** The relation's base score moved by wobble, within 10..99. */
    private static int point(int rel, int wobble) throws Exception {
        return Math.max(10, Math.min(99, relation(rel).getInt("base") + wobble));
    }

    private static String theme(int t) throws Exception {
        return Data.json("premium_saju.json").getJSONArray("themes").getString(t);
    }

    private static JSONObject readings(String shape) throws Exception {
        return Data.json("premium_readings.json").getJSONObject(shape);
    }

    /** The pillars with the given key names (title, stem, branch). */
    private static JSONArray pillars(Person p, String title, String stem, String branch) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < p.saju.pillars(); i++) {
            out.put(new JSONObject().put(title, Saju.PILLAR[i]).put(stem, Saju.stemName(p.saju.stem[i]))
                    .put(branch, Saju.branchName(p.saju.branch[i])));
        }
        return out;
    }

    /** The five elements: name key, an optional second name key (count text), number key (0-5). */
    private static JSONArray elements(Person p, String name, String name2, String number) throws JSONException {
        int[] count = p.saju.elements();
        JSONArray out = new JSONArray();
        for (int e = 0; e < 5; e++) {
            JSONObject o = new JSONObject().put(name, Saju.elementName(e) + " " + count[e])
                    .put(number, String.valueOf(Math.min(5, count[e])));
            if (name2 != null) {
                o.put(name2, count[e] + "개");
            }
            out.put(o);
        }
        return out;
    }

    private static JSONObject daeun(Person p, String title) throws JSONException {
        JSONArray list = new JSONArray();
        int[][] d = p.daeun();
        for (int i = 0; i < d.length; i++) {
            list.put(new JSONObject().put("name1", Saju.stemName(d[i][0])).put("name2", Saju.branchName(d[i][1]))
                    .put("age", (p.daeunStart() + 10 * i) + "세"));
        }
        return new JSONObject().put("title", title.replace("{start}", String.valueOf(p.daeunStart()))).put("daeunArr", list);
    }

    private static JSONArray pairs(String[][] rows, String a, String b) throws JSONException {
        JSONArray out = new JSONArray();
        for (String[] row : rows) {
            out.put(new JSONObject().put(a, row[0]).put(b, row[1]));
        }
        return out;
    }

    private static String[] strings(JSONArray a) throws JSONException {
        String[] out = new String[a.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.getString(i);
        }
        return out;
    }

    /** Twelve months of a theme: name "N월", point, text, and the month's advice when asked. */
    private static JSONArray months(Person p, int theme, boolean advice) throws Exception {
        JSONArray out = new JSONArray();
        for (int m = 1; m <= 12; m++) {
            JSONObject o = new JSONObject().put("name", m + "월").put("point", String.valueOf(p.score(m, theme)))
                    .put("text", m + "월, " + p.text(m, theme));
            if (advice) {
                o.put("advice", relation(p.rel(m)).getString("advice"));
            }
            out.put(o);
        }
        return out;
    }

    private static String titled(Person p, JSONArray titles, int i) throws JSONException {
        return p.fill(titles.getString(i));
    }

    // ------------------------------------------------------------------ the shapes

    /** PremiumCardResultActivity: 8 titles, 7 cards with their texts, 6 months of cards. */
    private static JSONObject tarot(Request request) throws Exception {
        JSONObject data = Data.json("premium_tarot.json");
        JSONArray deck = data.getJSONArray("cards");
        List<Integer> cards = cards(request.param("cards", ""));
        // A reading needs 13 cards; missing ones are drawn after the last one received.
        for (int c = cards.isEmpty() ? 1 : cards.get(cards.size() - 1); cards.size() < 13; ) {
            c = c % 21 + 1;
            if (!cards.contains(c)) {
                cards.add(c);
            }
        }
        JSONObject[] card = new JSONObject[13];
        for (int i = 0; i < 13; i++) {
            card[i] = deck.getJSONObject(cards.get(i));
        }
        String story = data.getString("story").replace("{past}", card[0].getString("name"))
                .replace("{present}", card[1].getString("name")).replace("{future}", card[2].getString("name"))
                .replace("{heart}", card[3].getString("name")).replace("{result}", card[6].getString("name"))
                .replace("{result_keyword}", card[6].getString("keyword"));
        JSONArray cardArr = new JSONArray();
        for (int i = 0; i < 7; i++) {
            cardArr.put(new JSONObject().put("card", String.valueOf(cards.get(i))).put("name", card[i].getString("name"))
                    .put("text", data.getJSONArray("positions").getString(i).replace("{keyword}", card[i].getString("keyword"))
                            .replace("{meaning}", card[i].getString("meaning")))
                    .put("keyword", card[i].getString("name") + " · " + card[i].getString("keyword")).put("story", story));
        }
        JSONArray monthArr = new JSONArray();
        int now = LocalDate.now().getMonthValue();
        for (int i = 0; i < 6; i++) {
            int month = (now - 1 + i) % 12 + 1;
            JSONObject c = card[7 + i];
            monthArr.put(new JSONObject().put("month", String.valueOf(month)).put("card", String.valueOf(cards.get(7 + i)))
                    .put("name", c.getString("name")).put("text", data.getString("month").replace("{month}", String.valueOf(month))
                            .replace("{name}", c.getString("name")).replace("{keyword}", c.getString("keyword"))));
        }
        return new JSONObject().put("title", data.getJSONArray("titles")).put("cardArr", cardArr).put("monthArr", monthArr);
    }

    /** The distinct card numbers 1..21 of "c1,c2,...". */
    private static List<Integer> cards(String list) {
        List<Integer> out = new ArrayList<>();
        for (String part : list.split(",")) {
            try {
                int c = Integer.parseInt(part.trim());
                if (c >= 1 && c <= 21 && !out.contains(c)) {
                    out.add(c);
                }
            } catch (NumberFormatException ignored) {
                // not a card
            }
        }
        return out;
    }

    /** PremiumSajuResultActivity: pillars, elements, luck pillars, life flow, questions, months, life. */
    private static JSONObject saju(Person p) throws Exception {
        JSONObject r = readings("saju");
        JSONObject texts = Data.json("premium_saju.json");
        JSONObject self = element(p.saju.self());
        JSONArray titles = r.getJSONArray("title");

        JSONObject saju = new JSONObject()
                .put("sajuArr", pillars(p, "title", "name1", "name2"))
                .put("ohaengArr", elements(p, "name1", "name2", "number"))
                .put("daeun", daeun(p, r.getString("daeun")))
                .put("total", new JSONObject().put("title", r.getJSONArray("total").getString(0)).put("totalArr", pairs(new String[][] {
                        {r.getJSONArray("total").getString(0), p.name + "님은 " + self.getString("nature")},
                        {r.getJSONArray("total").getString(1), self.getString("money") + " " + self.getString("work")},
                        {r.getJSONArray("total").getString(2), self.getString("health")}}, "name", "text")));

        // Life stages follow the luck pillars; the last is this year.
        int[][] d = p.daeun();
        JSONArray unflowArr = new JSONArray();
        JSONArray graphArr = new JSONArray();
        for (int k = 0; k < 6; k++) {
            int e = k < 5 ? Saju.stemElement(d[Math.min(7, k * 2)][0]) : Saju.stemElement(Saju.yearStem(p.thisYear));
            int rel = Saju.relation(p.saju.self(), e);
            int point = point(rel, Math.floorMod(p.seed + k * 11, 11) - 5);
            String stage = r.getJSONArray("unflow").getString(k);
            unflowArr.put(new JSONObject().put("title", stage)
                    .put("text", relation(rel).getJSONArray("text").getString(k % 2).replace("{theme}", stage)));
            graphArr.put(new JSONObject().put("name", r.getJSONArray("graph_names").getString(k)).put("point", String.valueOf(point)));
        }
        JSONObject unflow = new JSONObject().put("title", titled(p, titles, 1)).put("unflowArr", unflowArr)
                .put("graph", new JSONObject().put("title", r.getString("graph")).put("graphArr", graphArr));

        JSONObject marriage = texts.getJSONObject("marriage");
        JSONArray questions = new JSONArray();
        JSONArray own = marriage.getJSONArray(marriage.has(p.marriage) ? p.marriage : "미혼");
        JSONArray common = marriage.getJSONArray("common");
        for (JSONArray group : new JSONArray[] {own, common}) {
            for (int i = 0; i < group.length(); i++) {
                JSONObject q = group.getJSONObject(i);
                JSONArray answers = new JSONArray();
                for (int j = 0; j < 3; j++) {
                    JSONArray a = q.getJSONArray("answers").getJSONArray(j);
                    answers.put(new JSONObject().put("name", a.getString(0)).put("text", p.fill(a.getString(1))));
                }
                questions.put(new JSONObject().put("title", q.getString("title")).put("answerArr", answers));
            }
        }

        JSONArray monthArr = new JSONArray();
        String[] un = strings(texts.getJSONArray("month_un"));
        for (int m = 1; m <= 12; m++) {
            JSONArray graph = new JSONArray();
            for (int t = 1; t <= 6; t++) {
                graph.put(new JSONObject().put("name", theme(t)).put("point", String.valueOf(p.score(m, t))));
            }
            JSONArray uns = new JSONArray();
            for (int k = 0; k < 7; k++) {
                String text = k < 6 ? p.text(m, new int[] {0, 1, 2, 3, 6, 5}[k])
                        : "행운의 방향은 " + texts.getJSONArray("directions").getString(Saju.branchElement(m % 12)) + "입니다.";
                uns.put(new JSONObject().put("name", un[k]).put("text", text));
            }
            monthArr.put(new JSONObject().put("name", m + "월 (" + p.score(m, 0) + "점)").put("text", p.text(m, 0))
                    .put("graph", graph).put("un", uns));
        }

        JSONArray lflow = r.getJSONArray("lflow");
        return new JSONObject().put("my_name", p.name).put("my_date", p.date())
                .put("title", new JSONArray().put(titled(p, titles, 0)).put(titled(p, titles, 1)).put(titled(p, titles, 2))
                        .put(titled(p, titles, 3)))
                .put("saju", saju).put("unflow", unflow).put("answer", questions)
                .put("month", new JSONObject().put("title", titled(p, titles, 3)).put("monthArr", monthArr))
                .put("lflow", new JSONObject().put("title", lflow.getString(0))
                        .put("lflowArr", new JSONObject().put("lflowName", lflow.getString(1)).put("lflowText",
                                p.name + "님의 삶은 " + self.getString("keyword") + "의 힘으로 " + p.daeunStart() + "세부터 10년마다 새 흐름을 맞습니다. "
                                        + "부족한 " + Saju.ELEMENT[p.saju.weakest()] + " 기운을 채우면 운이 한층 부드러워집니다."))
                        .put("moneyArr", new JSONObject().put("moneyName", lflow.getString(2)).put("moneyText", self.getString("money"))));
    }

    /** PremiumLoveResultActivity: saju, love character, a 12-step timeline, 12 topics, 12 months, summary. */
    private static JSONObject love(Person p) throws Exception {
        JSONObject r = readings("love");
        JSONObject self = element(p.saju.self());
        JSONArray titles = r.getJSONArray("title");
        int charm = 60 + Math.floorMod(p.seed, 40);
        int wind = 60 + Math.floorMod(p.seed * 7, 40);

        JSONArray timeline = new JSONArray();
        for (int i = 0; i < 12; i++) {
            int age = 20 + i * 3;
            int e = Saju.stemElement(Saju.yearStem(p.solar.getYear() + age));
            int rel = Saju.relation(p.saju.self(), e);
            int point = point(rel, Math.floorMod(p.seed + i * 5, 11) - 5);
            timeline.put(new JSONObject().put("name", age + "세 (" + (p.solar.getYear() + age - 1) + "년)")
                    .put("point", String.valueOf(point))
                    .put("text", relation(rel).getJSONArray("text").getString(i % 2).replace("{theme}", "애정운"))
                    .put("tip", relation(rel).getString("advice")));
        }
        JSONArray topics = new JSONArray();
        String[] topic = strings(r.getJSONArray("topics"));
        for (int i = 0; i < 12; i++) {
            topics.put(new JSONObject().put("title", topic[i]).put("text", p.fill(r.getJSONArray("topic_texts").getString(i))));
        }
        int good = p.bestMonth(2, true);
        int bad = p.bestMonth(2, false);
        String direction = Data.json("premium_saju.json").getJSONArray("directions").getString(p.saju.weakest());
        String place = r.getJSONArray("places").getString(p.saju.weakest());
        JSONObject arr0 = new JSONObject()
                .put("sajuArr", pillars(p, "sajuTitle", "sajuName1", "sajuName2"))
                .put("ohaengArr", elements(p, "ohaengName", null, "ohaengNumber"))
                .put("affectionArr", new JSONObject().put("title", "애정 성향").put("text", self.getString("love")))
                .put("charmArr", new JSONObject().put("title", "나의 매력").put("name", self.getString("charm"))
                        .put("point", String.valueOf(charm)).put("text", self.getString("impress")))
                .put("mywindArr", new JSONObject().put("title", "나에게 부는 바람").put("name", self.getString("wind"))
                        .put("point", String.valueOf(wind)).put("text", p.text(LocalDate.now().getMonthValue(), 2)))
                .put("sextypeArr", new JSONObject().put("title", "연애 유형").put("text", self.getString("sextype")))
                .put("timelineTitle", p.fill(r.getString("timeline")))
                .put("timelineArr", timeline);
        JSONObject arr2 = new JSONObject()
                .put("totalArr", new JSONObject().put("title", p.fill(r.getString("total")))
                        .put("text", p.name + "님의 " + p.thisYear + "년 애정운은 " + good + "월에 가장 밝고 " + bad + "월에는 조심이 필요합니다."))
                .put("title", r.getString("month"))
                .put("monthArr", months(p, 2, true));
        JSONObject arr3 = new JSONObject()
                .put("title", titled(p, titles, 3))
                .put("sumupArr", pairs(new String[][] {
                        {r.getJSONArray("sumup").getString(0), p.text(p.bestMonth(2, 1, 6), 2)},
                        {r.getJSONArray("sumup").getString(1), p.text(p.bestMonth(2, 7, 12), 2)}}, "date", "text"))
                .put("courseArr", new JSONObject().put("title", r.getJSONArray("course").getString(0))
                        .put("text", p.fill(r.getJSONArray("course").getString(1)).replace("{direction}", direction).replace("{place}", place)))
                .put("hwahaeArr", new JSONObject().put("title", r.getJSONArray("hwahae").getString(0))
                        .put("text", p.fill(r.getJSONArray("hwahae").getString(1))));
        return new JSONObject().put("my_name", p.name).put("my_date", p.date())
                .put("title", new JSONArray().put(titled(p, titles, 0)).put(titled(p, titles, 1)).put(titled(p, titles, 2))
                        .put(titled(p, titles, 3)))
                .put("arr0", arr0).put("arr1", topics).put("arr2", arr2).put("arr3", arr3);
    }

    /** PremiumDestructResultActivity: the birth mansion (sook), today's and tomorrow's day, 9 sections. */
    private static JSONObject destruct(Person p) throws Exception {
        JSONObject texts = Data.json("fortun_texts.json");
        JSONArray sooks = texts.getJSONArray("sook");
        JSONObject self = element(p.saju.self());
        int sook = p.sook;
        LocalDate today = LocalDate.now();
        JSONObject todayDay = texts.getJSONArray("daysung").getJSONObject(p.day(today));
        JSONObject tomorrowDay = texts.getJSONArray("daysung").getJSONObject(p.day(today.plusDays(1)));
        String[] text = {
                p.name + "님은 " + sooks.getString(sook) + "에 태어났습니다. " + texts.getJSONArray("sook_trait").getString(sook - 1),
                self.getString("nature"),
                self.getString("love"),
                self.getString("money"),
                self.getString("work"),
                self.getString("health"),
                monthDay(today) + "은 " + todayDay.getString("name") + "의 날입니다. "
                        + todayDay.getString("text"),
                "내일은 " + tomorrowDay.getString("name") + "의 날입니다. " + tomorrowDay.getString("text"),
                sooks.getString(sook) + "와 같은 무리인 " + sooks.getString((sook + 8) % 27 + 1) + ", "
                        + sooks.getString((sook + 17) % 27 + 1) + "에 태어난 사람과 뜻이 잘 맞습니다."};
        return new JSONObject().put("my_name", p.name).put("my_date", p.date())
                .put("my_sook_code", String.valueOf(sook))
                .put("my_today_code", String.valueOf(p.day(today))).put("my_today_text", todayDay.getString("name") + "의 날")
                .put("my_tomorrow_code", String.valueOf(p.day(today.plusDays(1))))
                .put("my_tomorrow_text", tomorrowDay.getString("name") + "의 날")
                .put("title", readings("destruct").getJSONArray("title")).put("text", new JSONArray(text));
    }

    /** PremiumMonthResultActivity: the star sign header, six sections, twelve month texts, a closing one. */
    private static JSONObject month(Person p, String cid) throws Exception {
        JSONObject r = readings("month");
        JSONObject self = element(p.saju.self());
        JSONArray titles = r.getJSONArray("title");
        JSONArray monthTexts = new JSONArray();
        for (int m = 1; m <= 12; m++) {
            monthTexts.put(p.score(m, 0) + "점. " + p.text(m, 0));
        }
        String region = p.place.isEmpty() ? "" : p.fill(r.getString("region")) + " ";
        JSONArray text = new JSONArray()
                .put(region + self.getString("nature"))
                .put(p.name + "님의 " + p.thisYear + "년은 " + p.bestMonth(0, true) + "월에 가장 힘이 나고 " + p.bestMonth(0, false) + "월에 쉬어 가야 합니다.")
                .put(p.text(p.bestMonth(1, true), 1) + " " + self.getString("money"))
                .put(p.text(p.bestMonth(2, true), 2) + " " + self.getString("love"))
                .put(p.text(p.bestMonth(3, true), 3) + " " + self.getString("work"))
                .put(p.text(p.bestMonth(6, false), 6) + " " + self.getString("health"))
                .put(monthTexts)
                .put(p.fill("{advice} 부족한 {weak} 기운을 가까이 하면 한 해가 더 순조롭습니다."));
        JSONArray title = new JSONArray();
        for (int i = 0; i < titles.length(); i++) {
            title.put(titled(p, titles, i));
        }
        return new JSONObject().put("cid", cid).put("my_name", p.name).put("my_date", p.date())
                .put("my_lunarstar_num", String.valueOf(p.sign)).put("my_lunarstar_name", Data.json("fortun_texts.json").getJSONArray("signs").getString(p.sign))
                .put("title", title).put("text", text);
    }

    /** PremiumSingleResultActivity: saju, luck pillars, appeal, solo, twelve months, impression, this year. */
    private static JSONObject single(Person p) throws Exception {
        JSONObject r = readings("single");
        JSONObject self = element(p.saju.self());
        JSONArray titles = r.getJSONArray("title");
        String[] appeal = strings(r.getJSONArray("appeal"));
        String[] solo = strings(r.getJSONArray("solo"));
        String[] impress = strings(r.getJSONArray("impress"));
        JSONArray thisyear = r.getJSONArray("thisyear");
        JSONArray monthArr = new JSONArray();
        for (int m = 1; m <= 12; m++) {
            monthArr.put(new JSONObject().put("name", m + "월")
                    .put("short", relation(p.rel(m)).getString("name") + " · " + p.score(m, 0) + "점").put("text", p.text(m, 0)));
        }
        JSONObject saju = new JSONObject()
                .put("sajuArr", pillars(p, "title", "name1", "name2"))
                .put("ohaengArr", elements(p, "name1", "name2", "number"))
                .put("daeun", daeun(p, r.getString("daeun")))
                .put("appeal", pairs(new String[][] {
                        {appeal[0], p.fill(r.getString("appeal_text"))},
                        {appeal[1], self.getString("nature")},
                        {appeal[2], self.getString("sextype")}}, "name", "text"));
        return new JSONObject().put("my_name", p.name).put("my_date", p.date())
                .put("title", new JSONArray().put(titled(p, titles, 0)).put(titled(p, titles, 1)).put(titled(p, titles, 2))
                        .put(titled(p, titles, 3)))
                .put("saju", saju)
                .put("solo", new JSONObject().put("soloArr", pairs(new String[][] {
                        {solo[0], Data.json("premium_saju.json").getJSONArray("directions").getString(p.saju.weakest()) + "에서 인연을 만날 가능성이 큽니다."},
                        {solo[1], p.fill("{partner} 기운을 지닌 사람이 부족한 점을 채워 줍니다.")},
                        {solo[2], self.getString("love")},
                        {solo[3], p.fill("{bad_month}월에는 서두르지 말고 마음을 지켜보세요.")}}, "name", "text")))
                .put("month", new JSONObject().put("title", titled(p, titles, 2)).put("monthArr", monthArr))
                .put("impress", new JSONObject().put("impressArr", pairs(new String[][] {
                        {impress[0], self.getString("impress")},
                        {impress[1], p.name + "님은 " + self.getString("keyword") + "의 사람으로 기억됩니다."},
                        {impress[2], self.getString("work")}}, "name", "text")))
                .put("thisyear", new JSONObject().put("title", p.fill(thisyear.getString(0))).put("thisyearArr", pairs(new String[][] {
                        {thisyear.getString(1), p.text(p.bestMonth(0, true), 0)},
                        {thisyear.getString(2), p.text(p.bestMonth(0, false), 0)},
                        {thisyear.getString(3), relation(p.rel(p.bestMonth(0, false))).getString("advice")}}, "name", "text")));
    }

    /** PremiumTojungResultActivity: saju and the year's trigram, five themes with months, cautions, luck, months. */
    private static JSONObject tojung(Person p) throws Exception {
        JSONObject r = readings("tojung");
        JSONObject self = element(p.saju.self());
        JSONArray titles = r.getJSONArray("title");
        int age = p.thisYear - p.solar.getYear() + 1;
        int upper = Math.floorMod(age + Saju.yearStem(p.thisYear), 8) + 1;
        int middle = Math.floorMod(p.month + p.solar.lengthOfMonth(), 6) + 1;
        int lower = Math.floorMod(p.solar.getDayOfMonth() + p.saju.stem[2], 3) + 1;
        String gwae = "" + upper + middle + lower;
        String[] inbornItems = strings(r.getJSONArray("inborn_items"));

        JSONObject data = new JSONObject().put("my_name", p.name).put("my_date", p.date() + " · " + age + "세");
        JSONArray title = new JSONArray();
        for (int i = 0; i < 9; i++) {
            title.put(titled(p, titles, i));
        }
        data.put("title", title);
        data.put("arr1", new JSONObject()
                .put("sajuArr", pillars(p, "title", "name1", "name2"))
                .put("ohaengArr", elements(p, "name", null, "number"))
                .put("inborn", new JSONObject().put("title", r.getString("inborn").replace("{gwae}", gwae))
                        .put("text", p.name + "님의 " + p.thisYear + "년 괘는 " + gwae + "입니다. " + self.getString("nature"))
                        .put("inbornArr", pairs(new String[][] {
                                {inbornItems[0], upper + " : " + age + "세와 올해의 천간으로 얻은 수"},
                                {inbornItems[1], middle + " : 태어난 달로 얻은 수"},
                                {inbornItems[2], lower + " : 태어난 날로 얻은 수"},
                                {inbornItems[3], p.text(p.bestMonth(0, true), 0)}}, "name", "text"))));
        int[] themes = {0, 1, 2, 3, 6};
        String[] items = strings(r.getJSONArray("items"));
        JSONArray colors = r.getJSONArray("colors");
        JSONArray directions = Data.json("premium_saju.json").getJSONArray("directions");
        for (int n = 2; n <= 6; n++) {
            int t = themes[n - 2];
            int best = p.bestMonth(t, true);
            int sum = 0;
            for (int m = 1; m <= 12; m++) {
                sum += p.score(m, t);
            }
            data.put("arr" + n, new JSONObject()
                    .put("title", theme(t))
                    .put("total", new JSONObject().put("title", theme(t) + " 총평")
                            .put("totalArr", pairs(new String[][] {{"좋은 달", best + "월"}, {"평균", sum / 12 + "점"},
                                    {"최고", p.score(best, t) + "점"}}, "name", "number"))
                            .put("text", p.text(best, t) + " " + relation(p.rel(best)).getString("advice")))
                    .put("month", new JSONObject().put("title", theme(t) + " 월별 흐름").put("monthArr", months(p, t, false)))
                    .put("unup", new JSONObject().put("title", r.getString("unup"))
                            .put("text", best + "월과 " + p.bestMonth(t == 0 ? 1 : 0, true) + "월에 " + theme(t) + "이 오릅니다."))
                    .put("item", pairs(new String[][] {
                            {items[0], directions.getString(p.saju.weakest())},
                            {items[1], colors.getString(p.saju.weakest())},
                            {items[2], String.valueOf((p.seed + n) % 9 + 1)},
                            {items[3], p.fill("{partner} 기운을 지닌 사람")}}, "title", "text")));
        }
        String[] caution = strings(r.getJSONArray("caution"));
        String[] luck = strings(r.getJSONArray("luck"));
        int bad = p.bestMonth(0, false);
        data.put("arr7", pairs(new String[][] {
                {caution[0], bad + "월에는 " + relation(p.rel(bad)).getString("advice")},
                {caution[1], p.bestMonth(1, false) + "월에는 돈을 빌려주지 마세요."},
                {caution[2], self.getString("health")},
                {caution[3], p.bestMonth(5, false) + "월의 먼 길은 미루세요."}}, "title", "text"));
        data.put("arr8", pairs(new String[][] {
                {luck[0], p.bestMonth(0, true) + "월"},
                {luck[1], colors.getString(p.saju.weakest())},
                {luck[2], String.valueOf(p.seed % 9 + 1)},
                {luck[3], directions.getString(p.saju.weakest())}}, "title", "text"));
        data.put("arr9", new JSONObject().put("title", p.thisYear + "년 월별 총운")
                .put("text", p.name + "님의 한 해는 " + p.bestMonth(0, true) + "월에 가장 빛납니다.")
                .put("monthArr", months(p, 0, false)));
        return data;
    }

    /** PremiumUnseResultActivity: saju and overall, six themes with keywords, months and advice, closing, overall months. */
    private static JSONObject unse(Person p) throws Exception {
        JSONObject r = readings("unse");
        JSONObject self = element(p.saju.self());
        JSONArray titles = r.getJSONArray("title");
        JSONObject data = new JSONObject().put("my_name", p.name).put("my_date", p.date());
        JSONArray title = new JSONArray();
        for (int i = 0; i < 9; i++) {
            title.put(titled(p, titles, i));
        }
        data.put("title", title);
        int now = LocalDate.now().getMonthValue();
        data.put("arr0", new JSONObject()
                .put("sajuArr", pillars(p, "sajuTitle", "sajuName1", "sajuName2"))
                .put("ohaengArr", elements(p, "ohaengName", null, "ohaengNumber"))
                .put("innateArr", new JSONObject().put("title", r.getString("innate")).put("text", self.getString("nature")))
                .put("totalunArr", new JSONObject().put("title", p.fill(r.getString("totalun")))
                        .put("text", p.name + "님의 " + p.thisYear + "년은 " + p.bestMonth(0, true) + "월에 가장 힘이 납니다. " + p.text(now, 0)))
                .put("adviceArr", new JSONObject().put("title", r.getString("advice")).put("text", relation(p.rel(now)).getString("advice")))
                .put("title", r.getString("month"))
                .put("monthArr", months(p, 0, true)));
        String[] keywords = strings(r.getJSONArray("keywords"));
        String[] adviceItems = strings(r.getJSONArray("advice_items"));
        for (int n = 1; n <= 6; n++) {
            int best = p.bestMonth(n, true);
            int worst = p.bestMonth(n, false);
            data.put("arr" + n, new JSONObject()
                    .put("title", p.thisYear + "년 " + theme(n))
                    .put("keyword", pairs(new String[][] {{keywords[0], relation(p.rel(now)).getString("name")},
                            {keywords[1], best + "월"}, {keywords[2], worst + "월"}}, "name", "number"))
                    .put("text", p.text(best, n))
                    .put("subTitle", theme(n) + " 월별 점수")
                    .put("monthArr", months(p, n, false))
                    .put("adviceArr", pairs(new String[][] {
                            {adviceItems[0], best + "월, " + p.text(best, n)},
                            {adviceItems[1], worst + "월, " + p.text(worst, n)},
                            {adviceItems[2], relation(p.rel(worst)).getString("advice")}}, "title", "text")));
        }
        String[] closing = strings(r.getJSONArray("closing"));
        data.put("arr7", pairs(new String[][] {
                {closing[0], "'" + self.getString("keyword") + "'의 마음을 잃지 않으면 흔들리지 않습니다."},
                {closing[1], p.fill("부족한 {weak} 기운을 채우는 습관을 들이세요.")},
                {closing[2], p.bestMonth(0, false) + "월의 무리한 약속"}}, "title", "text"));
        data.put("arr8", new JSONObject().put("title", p.thisYear + "년 총운").put("text", p.text(p.bestMonth(0, true), 0))
                .put("monthArr", months(p, 0, false)));
        return data;
    }
}
