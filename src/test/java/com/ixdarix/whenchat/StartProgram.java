/*
 * Drives the app under Robolectric from its launcher screen through each screen it opens, printing
 * every screen reached. Without both email and password it stops after the first two screens. With
 * them, it taps the email login, fills the form and follows the screens that sign-in opens until
 * none is left.
 */
package com.ixdarix.whenchat;

import android.app.Activity;
import android.content.Intent;

import com.ixdarix.whenchat.activity.guard.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): starts the server stand-in and the app from its launcher screen,
 * follows the chain of screens the app opens, and prints each one (class and texts) with a PNG
 * under target/screens. With -Demail=.. -Dpassword=.. it signs in with that account (made on the
 * server stand-in first, with the gender -Dgender=1|2, 1 when not given; 0 is an account that has
 * not chosen one yet) and goes on to the main frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * Running number of screens shown, so that snapshot names sort in the order the screens were
     * reached.
     */
    private int count;

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        String email = System.getProperty("email");
        String password = System.getProperty("password");
        if (email != null && password != null) {
            // The nickname is the part of the email before '@'; an email with no '@' makes
            // substring(0, -1) throw. The account is added before the app starts, so the sign-in
            // below can find it.
            run.server.accounts.addEmailAccount(email, password, email.substring(0, email.indexOf('@'))).gender =
                    Integer.parseInt(System.getProperty("gender", "1"));
        }
        Intent launch = new Intent(run.app, SplashActivity.class);
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the intent the same as a start from the
        // launcher.
        launch.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        show(run, run.open(launch));
        // show ignores a null result, so nothing is printed when no further screen was opened.
        show(run, run.follow());
        if (email == null || password == null) {
            return;
        }
        // The email choice opens the form screen, which is printed before its fields are filled.
        run.click(R.id.vLoginEmail);
        show(run, run.follow());
        run.type(R.id.etEmail, email);
        run.type(R.id.etPassword, password);
        run.click(R.id.vLogin);
        Activity next;
        // follow returns null once no new screen was started, which ends the loop.
        while ((next = run.follow()) != null) {
            show(run, next);
        }
    }

    private void show(AppRun run, Activity activity) throws Exception {
        if (activity == null) {
            return;
        }
        // %02d pads the number to two digits, so the first screen, SplashActivity, is named
        // 01-SplashActivity.
        String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
        System.out.println("== " + activity.getClass().getName() + "  (" + run.snapshot(name) + ")");
        for (String text : run.texts()) {
            System.out.println("   " + text);
        }
    }
}
