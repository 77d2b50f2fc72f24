package com.solrinex.host;

import android.app.Activity;
import android.content.Intent;

import com.solrinex.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in server. It launches
 * SplashActivity as the launcher does, lets it move on, grants what InfoActivity asks for as a user
 * tapping Allow would, and prints what each screen it reaches shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.grantPermissions();
        Activity screen = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        show(screen);
        for (int step = 0; step < 5; step++) {
            final Activity current = screen;
            Host.waitFor("the next screen after " + current.getClass().getSimpleName(),
                    () -> current.isFinishing() || !Host.dialogTexts().isEmpty());
            if (!Host.dialogTexts().isEmpty()) {
                System.out.println("[dialog]\n" + Host.dialogTexts());
                return;
            }
            Intent next = Host.next(current);
            if (next == null) return;
            screen = Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            Host.waitFor("the screen to load", () -> true);
            show(screen);
            if (!screen.isFinishing()) return;
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + Host.texts(screen));
    }
}
