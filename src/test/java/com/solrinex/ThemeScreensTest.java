/*
 * Drives each theme screen under Robolectric against the local server, with a saved profile: a tap
 * from Main's Unse tab (a tile, or a row of the list that tile 20 opens) reaches a screen, the
 * test picks an item and checks the result screen's text. Helpers open a list row, expand a dream
 * category and tap its first word, click a grid cell, and launch a screen while waiting for a
 * toast. Failure tests swap server routes for one call and restore the replaced handlers in
 * finally, or launch result screens with values the server does not know.
 */
package com.solrinex;

import static com.solrinex.host.Host.fromUnseTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.host.Host;
import com.solrinex.server.Route;
import com.solrinex.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The theme screens: each job from Main's Unse tab (a theme or life tile, or a row of the
 * list a tile opens) through the screen and its result, against the stand-in server; plus the
 * checks these screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {

    // Unse tiles of the stand-in catalogue: 20 opens the "single" list, 30 the animal grid, 38-41
    // the theme screens.
    private static final int TILE_LIST_SINGLE = 20;
    private static final int TILE_ANIMAL = 30;
    private static final int TILE_BLOOD = 38;
    private static final int TILE_BLOOD_GUNGHAP = 39;
    private static final int TILE_ZODIAC = 40;
    private static final int TILE_DREAM_SOLVE = 41;

    @Before
    public void setUp() {
        Host.startServer();
        Host.saveProfile(RuntimeEnvironment.getApplication(), "김철수", "1985", "03", "15");
    }

    /**
     * The rows arrive after a server reply, so it waits until the adapter holds more than row
     * items before Host.row picks that row.
     */
    private static <T extends Activity> T fromSingleListRow(int row, Class<T> cls) {
        ListActivity list = fromUnseTile(TILE_LIST_SINGLE, ListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_list);
        Host.waitFor("the list rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > row);
        Host.row(rows, row).performClick();
        return Host.follow(list, cls);
    }

    /** Expands the dream screen's first category and taps its first word; returns the word. */
    private static String tapFirstWordOfFirstCategory(Activity dream) {
        RecyclerView categories = dream.findViewById(R.id.recyclerView_dream);
        Host.waitFor("the categories", () -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        // The word views exist only after the category expands, so it waits until
        // textView_dream_menu_1 is present and shown before tapping.
        Host.waitFor("the category's words", () -> dream.findViewById(R.id.textView_dream_menu_1) != null
                && dream.findViewById(R.id.textView_dream_menu_1).isShown());
        TextView word = dream.findViewById(R.id.textView_dream_menu_1);
        word.performClick();
        // The tapped word is returned so callers can look for it in the hits.
        return word.getText().toString();
    }

    private static void tapCell(GridView grid, int position) {
        // performItemClick calls the grid's item listener as a user tap would; the child is taken
        // at index position, which matches the item only while the grid shows its first items.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    private static void launchAndWaitForToast(Class<? extends Activity> screen, Intent intent, int message) {
        // toastAfter runs the launch and expects the toast whose text is the given string
        // resource.
        Host.toastAfter(RuntimeEnvironment.getApplication().getString(message), () -> Host.launch(screen, intent));
    }

    @Test
    public void animalSignExpandsItsDetailInPlaceAndCollapsesOnTap() {
        AnimalActivity animal = fromUnseTile(TILE_ANIMAL, AnimalActivity.class);
        GridView grid = animal.findViewById(R.id.expandableGridView_animal);
        // All twelve cells must be laid out before the order of the shown names is checked.
        Host.waitFor("the twelve animals", () -> grid.getChildCount() == 12);
        // The answer lists 호랑이 .. 소; the grid puts its last two (쥐, 소) first.
        String shown = Host.shown(animal);
        assertTrue(shown, shown.indexOf("쥐띠") < shown.indexOf("소띠") && shown.indexOf("소띠") < shown.indexOf("호랑이띠"));

        // A tap adds a detail cover as a second child of the grid's parent frame, and closing it
        // removes that child again.
        ViewGroup frame = (ViewGroup) grid.getParent();
        tapCell(grid, 0);
        assertEquals(2, frame.getChildCount());
        String expanded = Host.shown(animal);
        // The expanded detail shows birth years (년생) and a weekday (요일).
        assertTrue(expanded, expanded.contains("년생") && expanded.contains("요일"));

        ViewGroup cover = (ViewGroup) frame.getChildAt(1);
        // The cover's first child closes it.
        cover.getChildAt(0).performClick();
        assertEquals(1, frame.getChildCount());
        assertFalse(Host.shown(animal).contains("년생"));
    }

    @Test
    public void starSignOpensItsResultAndTabsSwitchTheSection() {
        ZodiacActivity zodiac = fromUnseTile(TILE_ZODIAC, ZodiacActivity.class);
        assertTrue(Host.texts(zodiac).contains("별자리 운세"));
        GridView grid = zodiac.findViewById(R.id.gridView_zodiac);
        Host.waitFor("the signs", () -> grid.getChildCount() > 2);
        // The adapter holds twelve signs even though the wait above only needed three laid-out
        // cells.
        assertEquals(12, grid.getAdapter().getCount());
        // Cell 2 is 양자리, as the result's name shows.
        tapCell(grid, 2);

        ZodiacResultActivity result = Host.follow(zodiac, ZodiacResultActivity.class);
        TextView content = result.findViewById(R.id.textView_zodiac_result_content);
        Host.waitFor("the sign's fortune", () -> content.getText().length() > 0);
        assertEquals("양자리", ((TextView) result.findViewById(R.id.textView_zodiac_result_name)).getText().toString());
        assertTrue(content.getText().toString().startsWith("[양자리 총운]"));

        // Tab 2 shows data[4] and tab 4 data[3]; the tapped tab takes the selected colour.
        Button money = result.findViewById(R.id.button_zodiac_2);
        money.performClick();
        assertTrue(content.getText().toString().startsWith("[양자리 금전운]"));
        assertEquals(ContextCompat.getColor(result, R.color.color_5D31A7), money.getCurrentTextColor());
        result.findViewById(R.id.button_zodiac_4).performClick();
        assertTrue(content.getText().toString().startsWith("[양자리 건강운]"));
        assertEquals(ContextCompat.getColor(result, R.color.color_838383), money.getCurrentTextColor());
    }

    @Test
    public void birthstoneOfATappedMonthIsShown() {
        // Row 0 of the list opens the birthstone screen.
        StoneActivity stone = fromSingleListRow(0, StoneActivity.class);
        GridView grid = stone.findViewById(R.id.gridView_stone);
        Host.waitFor("the months", () -> grid.getChildCount() > 4);
        assertEquals(12, grid.getAdapter().getCount());
        // Cell 4 is the fifth month, so the result shows 5월 and its stone 에메랄드.
        tapCell(grid, 4);

        StoneResultActivity result = Host.follow(stone, StoneResultActivity.class);
        // The list row's title reaches both title bars.
        assertEquals("탄생석", Host.text(stone, "textView_actionbar"));
        assertEquals("탄생석", Host.text(result, "textView_actionbar"));
        TextView name = result.findViewById(R.id.textView_stone_result_name);
        Host.waitFor("the stone", () -> name.getText().length() > 0);
        assertEquals("에메랄드", name.getText().toString());
        assertEquals("5월", ((TextView) result.findViewById(R.id.textView_stone_result_month)).getText().toString());
        assertTrue(Host.texts(result).contains("5월의 탄생석"));
    }

    @Test
    public void bloodTypeButtonLoadsThatTypeAndIsMarkedSelected() {
        BloodActivity blood = fromUnseTile(TILE_BLOOD, BloodActivity.class);
        TextView male = blood.findViewById(R.id.textView_blood_male);
        // The screen opens on type A before any button is tapped.
        Host.waitFor("type A", () -> male.getText().toString().equals("A형 남자"));

        // button_blood_3 is AB; after the tap it takes the selected colour and button_blood_0 the
        // unselected one.
        Button ab = blood.findViewById(R.id.button_blood_3);
        ab.performClick();
        Host.waitFor("type AB", () -> male.getText().toString().equals("AB형 남자"));
        assertEquals("AB형 여자", ((TextView) blood.findViewById(R.id.textView_blood_female)).getText().toString());
        assertTrue(((TextView) blood.findViewById(R.id.textView_blood_female_content)).getText().toString().startsWith("AB형 여자는"));
        assertEquals(ContextCompat.getColor(blood, R.color.color_5D31A7), ab.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(blood, R.color.color_BBBBBB),
                ((Button) blood.findViewById(R.id.button_blood_0)).getCurrentTextColor());

        // A failed load does not keep the next one from showing.
        Route kept = StubServer.route("fortune-api.example/api/blood", request -> null);
        try {
            Host.toastAfter(blood.getString(R.string.error_msg), () -> blood.findViewById(R.id.button_blood_1).performClick());
        } finally {
            StubServer.route("fortune-api.example/api/blood", kept);
        }
        blood.findViewById(R.id.button_blood_2).performClick();
        Host.waitFor("type O", () -> male.getText().toString().equals("O형 남자"));
    }

    @Test
    public void bloodCompatibilityNeedsBothTypesThenShowsThePairsScore() {
        BloodGunghapActivity gunghap = fromUnseTile(TILE_BLOOD_GUNGHAP, BloodGunghapActivity.class);
        View result = gunghap.findViewById(R.id.button_blood_result);
        result.performClick();
        // Each missing side gets its own toast, male first, and no result screen starts.
        assertEquals("남자 혈액형을 선택하세요.", Host.toast());
        gunghap.findViewById(R.id.button_blood_male_1).performClick();
        result.performClick();
        assertEquals("여자 혈액형을 선택하세요.", Host.toast());
        assertNull(Host.next(gunghap));

        // male_1 and female_3 are B and AB, as the result's pair line shows.
        gunghap.findViewById(R.id.button_blood_female_3).performClick();
        result.performClick();
        BloodGunghapResultActivity pair = Host.follow(gunghap, BloodGunghapResultActivity.class);
        TextView title = pair.findViewById(R.id.textView_blood_result_title);
        Host.waitFor("the score", () -> title.getText().length() > 0);
        assertTrue(title.getText().toString(), title.getText().toString().matches("두 분의 궁합 점수는 \\d+점입니다."));
        assertTrue(Host.texts(pair).contains("B형 남자와 AB형 여자"));
    }

    @Test
    public void birthDreamCategoryWordAndSearchOpenTheEntriesHoldingIt() {
        // Row 1 of the list opens the birth dream screen.
        DreamBirthActivity dream = fromSingleListRow(1, DreamBirthActivity.class);
        String keyword = tapFirstWordOfFirstCategory(dream);

        DreamBirthResultActivity result = Host.follow(dream, DreamBirthResultActivity.class);
        RecyclerView hits = result.findViewById(R.id.recyclerView_dream_result);
        Host.waitFor("the hits", () -> hits.getChildCount() > 0);
        assertTrue(Host.texts(result).contains("\"" + keyword + "\" 관련 태몽 검색 내용입니다."));
        TextView first = hits.getChildAt(0).findViewById(R.id.textView_dream_result_content);
        assertTrue(first.getText().toString(), first.getText().toString().contains(keyword));

        // Tapping a hit fills textView_dream_result_title on the same result screen.
        hits.getChildAt(0).performClick();
        Host.waitFor("the hit's reading", () -> result.findViewById(R.id.textView_dream_result_title) != null
                && ((TextView) result.findViewById(R.id.textView_dream_result_title)).getText().length() > 0);

        // The search box sends the typed word the same way.
        ((EditText) dream.findViewById(R.id.editText_search)).setText(keyword);
        dream.findViewById(R.id.imageButton_search).performClick();
        DreamBirthResultActivity searched = Host.follow(dream, DreamBirthResultActivity.class);
        RecyclerView found = searched.findViewById(R.id.recyclerView_dream_result);
        Host.waitFor("the searched hits", () -> found.getChildCount() > 0);
        // The search and the tapped word give the same first hit.
        assertEquals(first.getText().toString(),
                ((TextView) found.getChildAt(0).findViewById(R.id.textView_dream_result_content)).getText().toString());
    }

    @Test
    public void dreamCategoryWordAndSearchShowTheMatchingEntriesOrNoResults() {
        DreamSolveActivity dream = fromUnseTile(TILE_DREAM_SOLVE, DreamSolveActivity.class);
        String keyword = tapFirstWordOfFirstCategory(dream);
        DreamSolveResultActivity byWord = Host.follow(dream, DreamSolveResultActivity.class);
        RecyclerView wordHits = byWord.findViewById(R.id.recyclerView_dream_result);
        Host.waitFor("the word's hits", () -> wordHits.getChildCount() > 0);
        String firstHit = ((TextView) wordHits.getChildAt(0).findViewById(R.id.textView_dream_result_content)).getText().toString();
        assertTrue(firstHit, firstHit.contains(keyword));

        ((EditText) dream.findViewById(R.id.editText_search)).setText("뱀");
        dream.findViewById(R.id.imageButton_search).performClick();
        DreamSolveResultActivity result = Host.follow(dream, DreamSolveResultActivity.class);
        RecyclerView hits = result.findViewById(R.id.recyclerView_dream_result);
        Host.waitFor("the hits", () -> hits.getChildCount() > 0);
        String shown = Host.texts(result);
        assertTrue(shown, shown.contains("뱀이 몸을 휘감는 꿈") && shown.contains("뱀에게 물리는 꿈"));

        ((EditText) dream.findViewById(R.id.editText_search)).setText("우주선");
        dream.findViewById(R.id.imageButton_search).performClick();
        DreamSolveResultActivity none = Host.follow(dream, DreamSolveResultActivity.class);
        RecyclerView empty = none.findViewById(R.id.recyclerView_dream_result);
        Host.waitFor("the no-result row", () -> empty.getChildCount() > 0);
        assertTrue(Host.texts(none).contains("관련 내용이 없습니다."));
    }

    @Test
    public void anEmptyListShowsErrorAsyncTask() throws Exception {
        // Each empty answer reports success with no items, so the screens reach their empty case
        // instead of a failed call; each route builds a fresh copy from empty's text, so puts
        // never change the shared object.
        JSONObject empty = new JSONObject().put("result_code", 0).put("result_msg", "성공");
        Route noAnimals = request -> new JSONObject(empty.toString()).put("result_data",
                new JSONObject().put("date", "2021년 1월 1일").put("data", new JSONArray()));
        Route noCategories = request -> new JSONObject(empty.toString()).put("result_data", new JSONArray());
        String[] paths = {"fortune-api.example/api/animal", "fortune-api.example/api/birth_list", "dream-api.example/app/solve_list"};
        // The replaced handlers are kept by index, matching paths, for the restore in finally.
        Route[] kept = {StubServer.route(paths[0], noAnimals), StubServer.route(paths[1], noCategories),
                StubServer.route(paths[2], noCategories)};
        try {
            Intent theme = new Intent().putExtra("category", "테마");
            // All three screens get category 테마, and each must toast error_async_task.
            for (Class<? extends Activity> screen : new Class[] {AnimalActivity.class, DreamBirthActivity.class, DreamSolveActivity.class}) {
                launchAndWaitForToast(screen, theme, R.string.error_async_task);
            }
        } finally {
            for (int i = 0; i < paths.length; i++) {
                StubServer.route(paths[i], kept[i]);
            }
        }
    }

    @Test
    public void aSignMonthOrPairTheServerDoesNotKnowShowsErrorMsg() {
        // A sign name 뱀주인자리, month 13 and the types a and c are values the server does not know,
        // so each result screen toasts error_msg.
        launchAndWaitForToast(ZodiacResultActivity.class,
                new Intent().putExtra("category", "별자리 운세").putExtra("name", "뱀주인자리"), R.string.error_msg);
        launchAndWaitForToast(StoneResultActivity.class,
                new Intent().putExtra("category", "탄생석").putExtra("month", "13"), R.string.error_msg);
        launchAndWaitForToast(BloodGunghapResultActivity.class,
                new Intent().putExtra("category", "혈액형 궁합").putExtra("what_1", "a").putExtra("what_2", "c"), R.string.error_msg);
    }
}
