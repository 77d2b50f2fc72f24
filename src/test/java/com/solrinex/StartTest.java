/*
 * Drives app start under Robolectric: the splash screen, the first-run profile form with its
 * permission request, and Main's tabs, against the local server that setUp starts. splashMovingOn
 * waits for the splash to finish so follow can show which screen it started: the form when no
 * profile is saved and Main when one is. Permission tests answer the form's request and then use
 * the notice's buttons to end the app or open the app settings. Version tests overwrite the
 * installed version code, or swap the server's version route for one launch and restore it in
 * finally.
 */
package com.solrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrinex.host.Host;
import com.solrinex.server.Route;
import com.solrinex.server.StubServer;
import com.solrinex.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.startServer();
    }

    /**
     * Returns only once the splash is finishing, so the caller can follow the screen it started.
     */
    private SplashActivity splashMovingOn() {
        SplashActivity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.waitFor("the splash to move on", splash::isFinishing);
        return splash;
    }

    @Test
    public void firstRunRegistersTheProfileAndOpensHomeWithTheServersSummary() {
        InfoActivity info = Host.follow(splashMovingOn(), InfoActivity.class);
        // The form asks for permissions when it opens; granting them lets the submit below go
        // through.
        Host.answerPermissions(info, true);
        ((EditText) info.findViewById(R.id.editTextName)).setText("홍길동");
        ((Spinner) info.findViewById(R.id.spinnerYear)).setSelection(60);
        ((Spinner) info.findViewById(R.id.spinnerHour)).setSelection(3);
        ((RadioButton) info.findViewById(R.id.radioButtonLunarCalendar)).setChecked(true);
        ((RadioButton) info.findViewById(R.id.radioButtonFemale)).setChecked(true);
        // Idling runs the work posted by the selection and radio changes before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.buttonSubmit).performClick();

        assertEquals("홍길동", SharedPreferenceUtils.getStringPreference(info, "name"));
        assertEquals("1990", SharedPreferenceUtils.getStringPreference(info, "year"));
        assertEquals("04", SharedPreferenceUtils.getStringPreference(info, "valueHour"));
        assertEquals("음력", SharedPreferenceUtils.getStringPreference(info, "solunar"));
        assertEquals("여", SharedPreferenceUtils.getStringPreference(info, "gender"));
        // addCheck marks a saved profile; the empty-name test shows it stays false when the submit
        // is refused.
        assertTrue(SharedPreferenceUtils.getBooleanPreference(info, "addCheck", false));
        MainActivity main = Host.follow(info, MainActivity.class);
        TextView summary = main.findViewById(R.id.textView_summary);
        // The summary is filled only after a server reply, so the test waits for text instead of
        // reading it at once.
        Host.waitFor("today's summary", () -> summary.getText().length() > 0);
        assertTrue(summary.getText().toString().contains("홍길동"));
        assertEquals("홍길동", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
    }

    @Test
    public void aDeniedPermissionLeavesOnlyTheNoticeThatEndsTheApp() {
        InfoActivity info = Host.launch(InfoActivity.class, new Intent());
        Host.answerPermissions(info, false);
        Host.waitFor("the notice", () -> !Host.dialogTexts().isEmpty());

        assertTrue(Host.dialogTexts().contains("권한을 허용해주셔야 앱을 이용할 수 있습니다."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The notice's positive button ends the app.
        Host.waitFor("the app to end", info::isFinishing);
    }

    @Test
    public void aPermissionGrantedInTheSettingsTheNoticeOpensLetsTheFormWorkOnReturn() {
        // Built through a controller instead of Host.launch, so the same screen can later be
        // paused, stopped, restarted and resumed.
        ActivityController<InfoActivity> screen = Robolectric.buildActivity(InfoActivity.class, new Intent()).setup();
        InfoActivity info = screen.get();
        // Keeps the permissions the form asked for, so exactly those can be granted later.
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        Host.answerPermissions(info, false);
        Host.waitFor("the notice", () -> !Host.dialogTexts().isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button opens the app-details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Host.next(info).getAction());

        // Granting the asked permissions and cycling the lifecycle plays a return from the
        // settings page; the form then takes the submit and reaches its empty-name check.
        shadowOf(info.getApplication()).grantPermissions(asked);
        screen.pause().stop().restart().resume();
        info.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("이름을 입력하세요.", Host.toast());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSaved() {
        InfoActivity info = Host.launch(InfoActivity.class, new Intent());
        Host.answerPermissions(info, true);
        info.findViewById(R.id.buttonSubmit).performClick();

        assertEquals("이름을 입력하세요.", Host.toast());
        // A refused submit saves nothing and starts no screen.
        assertFalse(SharedPreferenceUtils.getBooleanPreference(info, "addCheck", false));
        assertNull(Host.next(info));
    }

    @Test
    public void aRegisteredUserGoesStraightToMain() {
        Host.saveProfile(RuntimeEnvironment.getApplication(), "김철수", "1985", "03", "15");
        Host.follow(splashMovingOn(), MainActivity.class);
    }

    @Test
    public void anOldVersionGetsTheUpdateDialog() {
        // Overwrites the installed package's versionCode before launch, so the splash's version
        // check reads 41 and shows update_message instead of moving on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.solrinex").versionCode = 41;
        SplashActivity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);

        assertTrue(Host.dialogTexts().contains(splash.getString(R.string.update_message)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aVersionCheckTheServerRefusesShowsTheRetryMessageAndStays() {
        String path = "/photo_s2/api/solrinex_app_version.php";
        // route swaps in a handler for the path and returns the one it replaced, which finally
        // puts back so later tests get the usual answer; a reply with resultCode 1 leaves the
        // splash on screen with the retry toast.
        Route kept = StubServer.route(path, request -> new JSONObject().put("resultCode", 1));
        try {
            SplashActivity splash = Host.toastAfter("일시적인 현상이거나 네트워크 문제일 수 있으니, 잠시 후 다시 시도해주세요.",
                    () -> Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
            assertFalse(splash.isFinishing());
        } finally {
            StubServer.route(path, kept);
        }
    }

    @Test
    public void mainSwitchesToEachOfItsFiveTabs() {
        Host.saveProfile(RuntimeEnvironment.getApplication(), "김철수", "1985", "03", "15");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        // The two arrays are paired by index; home comes last, so the loop also checks a return to
        // the home tab.
        int[] tabs = {R.id.navigation_unse, R.id.navigation_counsel, R.id.navigation_star, R.id.navigation_info, R.id.navigation_home};
        String[] fragments = {"UnseFragment", "CounselFragment", "StarFragment", "InfoFragment", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each tap must leave the matching fragment in fragment_container once the looper is
            // idle.
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName());
        }
    }
}
