/*
 * Stand-in backend (test only): routes of the paid fortunes (Fortun* screens), the paid
 * list, the purchased-result list and the free tarot screens.
 *
 * The product catalogue is data/fortun_products.json (cid, pid, free, texts of the product page,
 * sub = form screen, result = result screen; see its _about). The product (cid) selects the shape
 * of every answer: fortun_check answers for the products whose form is a Fortun* screen,
 * fortun_result makes the reading of the products whose result is a Fortun* screen (section titles
 * from the product's "sections", texts from fortun_texts.json and fortun_tarot.json, worked out
 * from the names, birth dates, times and places received: saju (Saju.java), star sign, lunar
 * mansion and its relation to today). On the paths Fortun* results share with Premium* results
 * (fortune-api.example/app/, fortune-service.example/api/) a Premium* product goes to
 * PremiumRoutes.reading.
 *
 * For the premium group (PremiumRoutes):
 * - products(), product(cid): the catalogue; moreRow(product): a row of result_more.more.
 * - Person: one person of the request (birth date, time, pillars, star sign, mansion); birth and
 *   blank: the checks of a birth date and of a name.
 * - paid(request, product): whether the request holds the purchase.
 * - keep(request, product, answer): keeps a paid reading under the device id the request names
 *   (androidId) and a new path; fortun_list?androidId= lists it (title, result screen, cid, free,
 *   path) and fortun_again?path= sends the same answer again.
 * - again(request): the fortun_again route (any kept reading, whatever its screen).
 */
package com.solrinex.server;

import static com.solrinex.server.StartRoutes.answer;
import static com.solrinex.server.StartRoutes.monthDay;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FortunRoutes {

    private static final List<String> FORMS = Arrays.asList("FortunSingleActivity", "FortunSingleTwoActivity",
            "FortunDoubleActivity", "FortunDoubleTwoActivity", "FortunCardDetailActivity");
    private static final List<String> RESULTS = Arrays.asList("FortunSingleResultActivity",
            "FortunSingleTwoResultActivity", "FortunDoubleResultActivity", "FortunDoubleTwoResultActivity",
            "FortunDoubleThreeResultActivity", "FortunCardResultActivity", "FortunCardTwoResultActivity");
    // How many title/content slots each of those result screens has.
    private static final int[] SLOTS = {7, 13, 12, 16, 19, 0, 0};
    // Star sign starts as month * 100 + day, in the app's order (item_zodiac_date): 1 물병자리 .. 12 염소자리.
    private static final int[] SIGN_START = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1023, 1123, 1225};
    // Element of each sign (index 1..12): 0 fire, 1 earth, 2 air, 3 water.
    private static final int[] SIGN_ELEMENT = {0, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1};
    // Mansion (0 = 묘 昴) on the first day of each lunar month, as the sukuyo calendar counts.
    private static final int[] LUNAR_MONTH_SOOK = {22, 24, 26, 1, 3, 5, 8, 11, 13, 15, 18, 19};
    private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");

    // Kept readings, oldest first: {android_id, cid, title, result, free, path, answer}.
    private static final List<JSONObject> KEPT = new ArrayList<>();

    private FortunRoutes() {
    }

    static void register() {
        // PremiumListActivity (home banner 01): the paid products, under result_data.premium.
        StubServer.route("app.example/api/premium", request -> premiumList());
        // FortunDetailActivity: the product page.
        StubServer.route("service.example/app/fortun_premium", request -> productPage(request.param("cid")));
        // FortunListActivity: the readings kept for the device.
        StubServer.route("fortune-api.example/app/fortun_list/", request -> list(request.param("androidId", "")));
        // Checks before the purchase (forms) and before the free birth-date tarot.
        for (String key : new String[] {"fortune-api.example/api/fortun_check", "fortune.example/service/fortun_check",
                "fortune-service.example/api/fortun_check", "fortune-host.example/app/fortun_check"}) {
            StubServer.route(key, FortunRoutes::check);
        }
        // Readings: the free tarot (fortune-host.example, service.example) and the Fortun*Result screens.
        for (String base : new String[] {"fortune-host.example/app/", "service.example/app/", "fortune-api.example/app/",
                "fortune-service.example/api/", "fortune-api.example/api/", "fortune.example/app/", "fortune-api.example/svc/"}) {
            StubServer.route(base + "fortun_result", FortunRoutes::result);
            StubServer.route(base + "fortun_again", FortunRoutes::again);
        }
    }

    // ------------------------------------------------------------------ catalogue

    static JSONArray products() throws Exception {
        return Data.json("fortun_products.json").getJSONArray("products");
    }

    /** The product of a cid; null for none. */
    static JSONObject product(String cid) throws Exception {
        JSONArray products = products();
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("cid").equals(cid)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private static Object premiumList() throws Exception {
        JSONArray products = products();
        JSONArray premium = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getBoolean("premium")) {
                premium.put(new JSONObject().put("action", "FortunDetailActivity").put("sub", p.getString("sub"))
                        .put("result", p.getString("result")).put("title", p.getString("title")).put("year", "")
                        .put("cid", p.getString("cid")).put("free", p.getString("free")));
            }
        }
        return answer(0, "", new JSONObject().put("premium", premium));
    }

    private static Object productPage(String cid) throws Exception {
        JSONObject p = product(cid);
        if (p == null) {
            return answer(1, "판매하지 않는 운세입니다.");
        }
        JSONObject data = new JSONObject().put("pid", p.getString("pid")).put("title", p.getString("title"))
                .put("image", p.getString("image")).put("theme", p.getString("theme")).put("type", p.getString("type"))
                .put("pay", p.getString("price")).put("desc", p.getString("desc")).put("list", p.getJSONArray("list"));
        return answer(0, "", data).put("result_info", p.getJSONArray("info"));
    }

    // The two "more" rows: two other products of the paid list or free tarot menus, chosen by the
    // reading's seed.
    private static JSONObject more(String cid, int seed) throws Exception {
        JSONArray products = products();
        List<JSONObject> others = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if ((p.getBoolean("premium") || p.getString("free").equals("Y")) && !p.getString("cid").equals(cid)) {
                others.add(p);
            }
        }
        int first = Math.floorMod(seed, others.size());
        int second = (first + 1 + Math.floorMod(seed / others.size(), others.size() - 1)) % others.size();
        return new JSONObject().put("more", new JSONArray().put(moreRow(others.get(first))).put(moreRow(others.get(second))));
    }

    /** One "more" row (result_more.more[]) of a product. */
    static JSONObject moreRow(JSONObject p) throws JSONException {
        return new JSONObject().put("action", "FortunDetailActivity").put("sub", p.getString("sub"))
                .put("result", p.getString("result")).put("title", p.getString("title"))
                .put("image", p.getString("image")).put("cid", p.getString("cid"))
                .put("price", p.getString("price")).put("free", p.getString("free"));
    }

    // ------------------------------------------------------------------ check, result, list, again

    // fortun_check: 0 lets the form go on (to the purchase, or to the free tarot result); otherwise
    // the form shows result_msg.
    private static Object check(Request request) throws Exception {
        JSONObject p = product(request.param("cid", ""));
        if (p == null || !FORMS.contains(p.getString("sub"))) {
            return answer(1, "판매하지 않는 운세입니다.");
        }
        String form = p.getString("sub");
        if (!form.equals("FortunCardDetailActivity") && blank(request.param("name1"))) {
            return answer(2, "이름을 입력하세요.");
        }
        if (birth(request.param("birth1"), request.param("lunar1")) == null) {
            return answer(3, "생년월일을 확인해주세요.");
        }
        if (form.startsWith("FortunDouble")) {
            if (blank(request.param("name2"))) {
                return answer(2, "상대방 이름을 입력하세요.");
            }
            if (birth(request.param("birth2"), request.param("lunar2")) == null) {
                return answer(3, "상대방 생년월일을 확인해주세요.");
            }
        }
        return answer(0, p.getString("free").equals("Y") ? "" : p.getString("title") + " 결제를 진행합니다.");
    }

    // fortun_result: the reading in the shape of the product's result screen. A paid reading needs
    // the purchase (an order id and the product's SKU) and is kept for the device id.
    private static Object result(Request request) throws Exception {
        String cid = request.param("cid", "");
        JSONObject p = product(cid);
        if (p == null) {
            return answer(1, "판매하지 않는 운세입니다.");
        }
        String screen = p.getString("result");
        if (!RESULTS.contains(screen)) {
            return PremiumRoutes.premium(cid) ? PremiumRoutes.reading(request) : answer(1, "판매하지 않는 운세입니다.");
        }
        if (screen.equals("FortunCardResultActivity")) {
            return tarot(p, request.intParam("cards", -1), null, null);
        }
        if (screen.equals("FortunCardTwoResultActivity")) {
            return tarot(p, -1, request.param("birth1", ""), request.param("lunar1", ""));
        }
        if (!paid(request, p)) {
            return answer(4, "결제 내역을 확인할 수 없습니다.");
        }
        Person my = Person.of(request, "1");
        Person you = screen.startsWith("FortunDouble") ? Person.of(request, "2") : null;
        if (my == null || (screen.startsWith("FortunDouble") && you == null)) {
            return answer(3, "생년월일을 확인해주세요.");
        }
        int seed = Math.floorMod(my.hash, 9973) + (you == null ? 0 : Math.floorMod(you.hash, 9973));
        JSONObject answer = answer(0, "", reading(p, screen, my, you)).put("result_more", more(cid, seed));
        keep(request, p, answer);
        return answer;
    }

    /** Whether the request holds the purchase of the product: an order id and the product's SKU. */
    static boolean paid(Request request, JSONObject product) throws JSONException {
        return !blank(request.param("orderId")) && product.getString("pid").equals(request.param("productId"));
    }

    /** Keeps a paid reading (the whole answer) for the request's androidId under a new path. */
    static void keep(Request request, JSONObject product, JSONObject answer) throws JSONException {
        String androidId = request.param("androidId", "");
        if (blank(androidId)) {
            return;
        }
        String names = request.param("name1", "");
        if (!blank(request.param("name2"))) {
            names += " · " + request.param("name2");
        }
        synchronized (KEPT) {
            String path = "fortun/" + product.getString("cid") + "/" + (KEPT.size() + 1);
            KEPT.add(new JSONObject().put("android_id", androidId).put("cid", product.getString("cid"))
                    .put("title", product.getString("title") + (blank(names) ? "" : " (" + names + ")"))
                    .put("result", product.getString("result")).put("free", product.getString("free"))
                    .put("path", path).put("answer", answer));
        }
    }

    private static Object list(String androidId) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (KEPT) {
            for (int i = KEPT.size() - 1; i >= 0; i--) {
                JSONObject kept = KEPT.get(i);
                if (!blank(androidId) && kept.getString("android_id").equals(androidId)) {
                    JSONObject row = new JSONObject(kept.toString());
                    row.remove("answer");
                    list.put(row);
                }
            }
        }
        return answer(0, list.length() == 0 ? "구매하신 운세가 없습니다." : "", new JSONObject().put("list", list));
    }

    /** fortun_again: the kept answer of the path, as fortun_result sent it; an unknown path answers 404. */
    static Object again(Request request) throws Exception {
        String path = request.param("path", "");
        synchronized (KEPT) {
            for (JSONObject kept : KEPT) {
                if (kept.getString("path").equals(path)) {
                    return kept.getJSONObject("answer");
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ tarot

    // card: the drawn card (FortunCardActivity), or -1 to take the birth card of birth/lunar.
    private static Object tarot(JSONObject p, int card, String birth, String lunar) throws Exception {
        JSONObject tarot = Data.json("fortun_tarot.json");
        String story = "";
        if (card < 0 && birth != null) {
            if (birth(birth, lunar) == null) {
                return answer(3, "생년월일을 확인해주세요.");
            }
            int sum = 0;
            for (char c : birth.toCharArray()) {
                sum += c - '0';
            }
            card = sum;
            while (card > 21) {
                card = String.valueOf(card).chars().map(c -> c - '0').sum();
            }
            story = tarot.getString("birth_story").replace("{birth}", birth.substring(0, 4) + "." + birth.substring(4, 6)
                    + "." + birth.substring(6)).replace("{lunar}", lunar).replace("{sum}", String.valueOf(sum))
                    .replace("{card}", String.valueOf(card));
        }
        int deck = p.getString("cid").equals("30") ? 78 : 22;
        if (card < 0 || card >= deck) {
            return answer(1, "카드를 다시 골라주세요.");
        }
        String name;
        String keyword;
        String text;
        if (card < 22) {
            JSONObject major = tarot.getJSONArray("major").getJSONObject(card);
            name = major.getString("name");
            keyword = major.getString("keyword");
            text = major.getString("text");
            story += major.getString("story");
        } else {
            JSONObject suit = tarot.getJSONArray("suits").getJSONObject((card - 22) / 14);
            JSONObject rank = tarot.getJSONArray("ranks").getJSONObject((card - 22) % 14);
            name = suit.getString("name") + " " + rank.getString("name");
            keyword = suit.getString("keyword") + " · " + rank.getString("keyword");
            text = rank.getString("text").replace("{theme}", suit.getString("theme"));
            story += tarot.getString("minor_story").replace("{suit}", suit.getString("name"))
                    .replace("{theme}", suit.getString("theme")).replace("{rank}", name)
                    .replace("{keyword}", rank.getString("keyword"));
        }
        JSONObject data = new JSONObject().put("cid", p.getString("cid")).put("card", card).put("name", name)
                .put("text", name + "&lt;br/&gt;" + text).put("keyword", keyword).put("story", story);
        return answer(0, "", data);
    }

    // ------------------------------------------------------------------ readings

    private static JSONObject reading(JSONObject p, String screen, Person my, Person you) throws Exception {
        JSONObject texts = Data.json("fortun_texts.json");
        LocalDate today = LocalDate.now(SEOUL);
        JSONObject data = new JSONObject().put("cid", p.getString("cid")).put("my_name", my.name);
        if (screen.equals("FortunSingleResultActivity") || screen.equals("FortunDoubleResultActivity")) {
            data.put("my_date", my.date(true, texts.getJSONObject("regions"))).put("my_lunarstar_num", String.valueOf(my.sign))
                    .put("my_lunarstar_name", texts.getJSONArray("signs").getString(my.sign));
            if (you != null) {
                data.put("you_name", you.name).put("you_date", you.date(true, texts.getJSONObject("regions")))
                        .put("you_lunarstar_num", String.valueOf(you.sign))
                        .put("you_lunarstar_name", texts.getJSONArray("signs").getString(you.sign));
            }
        } else {
            days(data, "my_", my, today, texts);
            if (you != null) {
                days(data, "you_", you, today, texts);
                data.put("you_gunghab_code", String.valueOf(sung(my.sook, you.sook)));
            }
        }
        JSONArray sections = p.getJSONArray("sections");
        int slots = SLOTS[RESULTS.indexOf(screen)];
        JSONArray title = new JSONArray();
        JSONArray content = new JSONArray();
        for (int i = 0; i < Math.min(sections.length(), slots); i++) {
            JSONObject section = sections.getJSONObject(i);
            title.put(section.getString("title").replace("{my}", my.name).replace("{you}", you == null ? "" : you.name)
                    .replace("{year}", String.valueOf(today.getYear())));
            content.put(topic(section.getString("topic"), my, you, today, texts));
        }
        return data.put("title", title).put("content", content);
    }

    // Name, birth date, mansion and the relation of today and tomorrow to it (sook/daysung screens).
    private static void days(JSONObject data, String prefix, Person person, LocalDate today, JSONObject texts)
            throws JSONException {
        data.put(prefix + "name", person.name).put(prefix + "date", person.date(false, null))
                .put(prefix + "sook_code", String.valueOf(person.sook));
        String[] when = {"today", "tomorrow"};
        for (int i = 0; i < 2; i++) {
            int rel = person.day(today.plusDays(i));
            data.put(prefix + when[i] + "_code", String.valueOf(rel))
                    .put(prefix + when[i] + "_text", dayText(person, today.plusDays(i), texts));
        }
    }

    private static String dayText(Person person, LocalDate date, JSONObject texts) throws JSONException {
        JSONObject rel = texts.getJSONArray("daysung").getJSONObject(person.day(date));
        return texts.getString("day_text").replace("{date}", monthDay(date))
                .replace("{name}", person.name).replace("{rel}", rel.getString("name")).replace("{text}", rel.getString("text"));
    }

    private static String topic(String topic, Person my, Person you, LocalDate today, JSONObject texts) throws Exception {
        Person person = topic.endsWith("_you") ? you : my;
        int year = today.getYear();
        int yearElement = Saju.stemElement(Saju.yearStem(year));
        switch (topic.replace("_you", "")) {
            case "nature":
            case "money":
            case "work":
            case "love":
                return person.fill(texts.getJSONArray(topic.replace("_you", "")).getString(person.saju.self()));
            case "health":
                return texts.getJSONArray("health").getString(person.saju.weakest());
            case "pillars": {
                StringBuilder pillars = new StringBuilder();
                for (int i = 0; i < person.saju.pillars(); i++) {
                    pillars.append(i == 0 ? "" : ", ").append(Saju.PILLAR[i]).append(' ').append(person.saju.pillar(i));
                }
                return person.fill(texts.getString("pillars")).replace("{pillars}", pillars)
                        .replace("{day}", Saju.stemName(person.saju.stem[2]))
                        + (person.saju.pillars() == 3 ? texts.getString("pillars_nohour") : "");
            }
            case "balance": {
                int[] count = person.saju.elements();
                int strong = person.saju.strongest();
                StringBuilder counts = new StringBuilder();
                for (int e = 0; e < 5; e++) {
                    counts.append(e == 0 ? "" : " · ").append(Saju.ELEMENT[e]).append(' ').append(count[e]);
                }
                return counts + "&lt;br/&gt;" + texts.getJSONArray("strong").getString(strong)
                        .replace("{count}", String.valueOf(count[strong]));
            }
            case "year":
                return texts.getJSONArray("year").getString(Saju.relation(person.saju.self(), yearElement))
                        .replace("{year}", String.valueOf(year)).replace("{element}", Saju.ELEMENT[yearElement]);
            case "zodiac":
                return texts.getJSONArray("zodiac").getString(person.sign);
            case "meet": {
                StringBuilder months = new StringBuilder();
                for (int m = 1; m <= 12; m++) {
                    if (Saju.relation(Saju.branchElement(m % 12), person.saju.self()) == 1) {
                        months.append(months.length() == 0 ? "" : ", ").append(m).append("월");
                    }
                }
                return person.fill(texts.getString(months.length() == 0 ? "meet_none" : "meet"))
                        .replace("{months}", months).replace("{year}", String.valueOf(year));
            }
            case "sook":
                return person.fill(texts.getString("sook_text")).replace("{sook}", texts.getJSONArray("sook").getString(person.sook))
                        .replace("{trait}", texts.getJSONArray("sook_trait").getString(person.sook - 1));
            case "today":
                return dayText(person, today, texts);
            case "tomorrow":
                return dayText(person, today.plusDays(1), texts);
            case "luckydays":
                return person.fill(texts.getString("luckydays")).replace("{month}", String.valueOf(today.getMonthValue()))
                        .replace("{days}", luckyDays(today, my, null));
            case "pair_element":
                return pair(texts.getJSONArray("pair_element").getString(Saju.relation(my.saju.self(), you.saju.self())), my, you);
            case "pair_animal":
                return pair(texts.getJSONObject("pair_animal").getString(Saju.pairing(my.saju.branch[0], you.saju.branch[0])), my, you);
            case "pair_zodiac":
                return pair(texts.getJSONArray("pair_zodiac").getString(signs(my.sign, you.sign)), my, you)
                        .replace("{my_sign}", texts.getJSONArray("signs").getString(my.sign))
                        .replace("{you_sign}", texts.getJSONArray("signs").getString(you.sign));
            case "pair_score": {
                int score = score(my, you);
                return texts.getString("pair_score").replace("{score}", String.valueOf(score))
                        .replace("{text}", texts.getJSONArray("pair_score_text").getString(score < 60 ? 0 : score < 75 ? 1 : score < 88 ? 2 : 3));
            }
            case "pair_year":
                return texts.getJSONArray("pair_year").getString(Saju.relation(my.saju.self(), yearElement))
                        .replace("{year}", String.valueOf(year));
            case "pair_sook": {
                JSONObject sung = texts.getJSONArray("sung").getJSONObject(sung(my.sook, you.sook));
                return pair(texts.getString("pair_sook"), my, you).replace("{my_sook}", texts.getJSONArray("sook").getString(my.sook))
                        .replace("{you_sook}", texts.getJSONArray("sook").getString(you.sook))
                        .replace("{rel}", sung.getString("name")).replace("{text}", sung.getString("text"));
            }
            case "pair_today": {
                JSONArray daysung = texts.getJSONArray("daysung");
                int good = (good(my.day(today)) ? 1 : 0) + (good(you.day(today)) ? 1 : 0);
                return pair(texts.getString("pair_today"), my, you)
                        .replace("{my_rel}", daysung.getJSONObject(my.day(today)).getString("name"))
                        .replace("{you_rel}", daysung.getJSONObject(you.day(today)).getString("name"))
                        .replace("{text}", texts.getJSONArray("pair_today_text").getString(2 - good));
            }
            case "pair_luckydays": {
                String days = luckyDays(today, my, you);
                return texts.getString(days.isEmpty() ? "pair_luckydays_none" : "pair_luckydays")
                        .replace("{month}", String.valueOf(today.getMonthValue())).replace("{days}", days);
            }
            default:
                throw new IllegalArgumentException("no topic " + topic);
        }
    }

    private static String pair(String template, Person my, Person you) {
        return template.replace("{name}", my.name).replace("{you}", you.name)
                .replace("{my_element}", Saju.ELEMENT[my.saju.self()]).replace("{you_element}", Saju.ELEMENT[you.saju.self()])
                .replace("{my_animal}", Saju.ANIMAL[my.saju.branch[0]]).replace("{you_animal}", Saju.ANIMAL[you.saju.branch[0]]);
    }

    // Days of this month that are 영(榮), 성(成) or 친(親) days for the person (and the partner).
    private static String luckyDays(LocalDate today, Person my, Person you) {
        StringBuilder days = new StringBuilder();
        for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            if (lucky(my.day(d)) && (you == null || lucky(you.day(d)))) {
                days.append(days.length() == 0 ? "" : ", ").append(d.getDayOfMonth()).append("일");
            }
        }
        return days.toString();
    }

    private static boolean lucky(int rel) {
        return rel == 2 || rel == 6 || rel == 9;
    }

    private static boolean good(int rel) {
        return rel == 2 || rel == 4 || rel == 6 || rel == 8 || rel == 9;
    }

    // Star signs: 0 same element, 1 fire-air or earth-water, 2 otherwise.
    private static int signs(int a, int b) {
        int x = SIGN_ELEMENT[a];
        int y = SIGN_ELEMENT[b];
        return x == y ? 0 : x + y == 2 || x + y == 4 ? 1 : 2;
    }

    // Mansion compatibility, sung code 1 명 .. 6 위성, from the distance between the two mansions.
    private static int sung(int a, int b) {
        int apart = Math.floorMod(b - a, 27);
        int kind = apart % 9;
        return kind == 0 ? (apart == 0 ? 1 : 2) : kind == 1 || kind == 8 ? 3 : kind == 2 || kind == 7 ? 4
                : kind == 3 || kind == 6 ? 5 : 6;
    }

    private static int score(Person my, Person you) {
        int score = 60 + new int[] {8, 15, 15, 0, 0}[Saju.relation(my.saju.self(), you.saju.self())];
        switch (Saju.pairing(my.saju.branch[0], you.saju.branch[0])) {
            case "samhap":
            case "yukhap":
                score += 15;
                break;
            case "chung":
                score -= 10;
                break;
            default:
                score += 5;
        }
        score += new int[] {8, 10, 0}[signs(my.sign, you.sign)];
        score += new int[] {0, 3, 5, 7, 2, -3, 0}[sung(my.sook, you.sook)];
        return Math.max(40, Math.min(99, score));
    }

    // ------------------------------------------------------------------ people and dates

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }

    // yyyymmdd as the forms send it; a lunar date may have a 30th day in any month.
    static int[] birth(String yyyymmdd, String lunar) {
        if (yyyymmdd == null || !yyyymmdd.matches("\\d{8}")) {
            return null;
        }
        int y = Integer.parseInt(yyyymmdd.substring(0, 4));
        int m = Integer.parseInt(yyyymmdd.substring(4, 6));
        int d = Integer.parseInt(yyyymmdd.substring(6, 8));
        try {
            if ("양력".equals(lunar) || lunar == null) {
                if (LocalDate.of(y, m, d).isAfter(LocalDate.now(SEOUL))) {
                    return null;
                }
            } else if (m < 1 || m > 12 || d < 1 || d > 30) {
                return null;
            }
        } catch (DateTimeException e) {
            return null;
        }
        return new int[] {y, m, d};
    }

    /** One person as a result screen sends them: name1, sex1, birth1, birthtime1, lunar1, region1 (or …2). */
    static class Person {
        final String name;
        final String sex;
        final String lunar;
        final String region;
        // The birth date as sent (a lunar date may have a 30th day in any month).
        final int year;
        final int month;
        final int day;
        // The solar date of the birth date (Saju.solar): the pillars and star sign are read from it.
        final LocalDate solar;
        final int hour;
        final String minute;
        final Saju saju;
        final int sign;
        // The birth mansion 1..27: the moon's at a solar birth, counted from the lunar month's first
        // mansion otherwise.
        final int sook;
        // Of the name, birth date and time as sent: the seed of the choices of texts and numbers.
        final int hash;

        /** null when birth<n> is no date the forms accept (see birth). */
        static Person of(Request request, String n) {
            int[] date = birth(request.param("birth" + n), request.param("lunar" + n));
            return date == null ? null : new Person(request, n, date);
        }

        /** date: what birth(birth<n>, lunar<n>) gave, not null. */
        Person(Request request, String n, int[] date) {
            name = request.param("name" + n, "");
            sex = request.param("sex" + n, "");
            lunar = request.param("lunar" + n, "양력");
            region = request.param("region" + n);
            year = date[0];
            month = date[1];
            day = date[2];
            solar = Saju.solar(year, month, day, lunar);
            String time = request.param("birthtime" + n, "");
            hour = time.length() >= 2 ? Saju.hour(time.substring(0, 2)) : -1;
            minute = time.length() >= 4 ? time.substring(2, 4) : "00";
            saju = Saju.of(solar.getYear(), solar.getMonthValue(), solar.getDayOfMonth(), hour);
            int md = solar.getMonthValue() * 100 + solar.getDayOfMonth();
            int s = 12;
            for (int i = 0; i < 12; i++) {
                s = md >= SIGN_START[i] ? i + 1 : s;
            }
            sign = s;
            sook = lunar.equals("양력") ? moonSook(solar, hour) : Math.floorMod(LUNAR_MONTH_SOOK[month - 1] + day - 1, 27) + 1;
            hash = (name + request.param("birth" + n) + time).hashCode();
        }

        String fill(String template) {
            return template.replace("{name}", name).replace("{element}", Saju.ELEMENT[saju.self()]);
        }

        // "1990년 5월 12일 양력 12시 00분 · 서울 (남)"; the time where the form asks for it, and then the
        // place, named in regions, when regions are given.
        String date(boolean time, JSONObject regions) {
            String out = year + "년 " + month + "월 " + day + "일 " + lunar;
            if (time) {
                out += hour < 0 ? " · 태어난 시 모름" : " " + hour + "시 " + minute + "분";
                out += regions == null || region == null ? "" : " · " + regions.optString(region, region);
            }
            return out + (blank(sex) ? "" : " (" + sex + ")");
        }

        /** How a date's mansion stands to the birth mansion: daysung code 1 명 .. 9 친. */
        int day(LocalDate date) {
            return Math.floorMod(moonSook(date, 12) - sook, 27) % 9 + 1;
        }
    }

    /**
     * The lunar mansion (1 = 묘 昴 .. 27 = 위 胃) of the moon at a Korean date and hour (noon when
     * unknown): its mean sidereal longitude with the largest correction term, in 27 equal parts.
     */
    private static int moonSook(LocalDate date, int hour) {
        double days = date.toEpochDay() - 10957.5 + ((hour < 0 ? 12 : hour) - 9) / 24.0;
        double anomaly = Math.toRadians(134.963 + 13.064993 * days);
        double longitude = 218.316 + 13.176396 * days + 6.289 * Math.sin(anomaly) - (23.85 + 0.01397 * days / 365.25);
        int part = (int) ((longitude % 360 + 360) % 360 / (360.0 / 27));
        // part 0 is 루(婁); the mansions are counted from 묘(昴), two further on.
        return Math.floorMod(part - 2, 27) + 1;
    }
}
