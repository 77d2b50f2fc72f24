// The start (not app code): runs the app in its host, Robolectric, against the stand-in server.
package com.solrinex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrinex.InfoActivity;
import com.solrinex.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches SplashActivity as the launcher does, lets it move on, answers InfoActivity's
 * permission request as a user tapping Allow would, and prints what each screen it reaches shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        show(splash);
        Host.waitFor("the splash to move on", () -> splash.isFinishing() || !Host.dialogTexts().isEmpty());
        if (!splash.isFinishing()) {
            System.out.println("[dialog]\n" + Host.dialogTexts());
            return;
        }
        Intent next = Host.next(splash);
        Activity screen = Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        if (screen instanceof InfoActivity) {
            Host.answerPermissions(screen, true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + Host.texts(screen));
    }
}
