/*
 * Every step after setup depends on work the game posts to the main looper, which Robolectric runs
 * only when it is idled, so each wait goes through waitFor. Activities started by the game are
 * only recorded as intents, so the pay screen and the payment app are read from the shadow's
 * started-activity queue rather than launched.
 */
package com.dravevik.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.dravevik.loggsdk.R;
import com.dravevik.loggsdk.logic.pay.DlogNativePayActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game on Robolectric (the Android host here) and plays the user: grants the
 * permission dialog, taps the banner and feed ads, pays with Alipay in the pay screen, comes back
 * and closes. Started by example/run with -Ddlog.server pointing at the platform-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleMain {
    public static void main(String[] args) {
        // main runs the test without an external JUnit launcher; the exit status is 0 only when
        // play passed, and 1 after printing the trace of each failure.
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(failure -> System.out.println("example failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws InterruptedException {
        // Sending ShadowLog to stdout makes the Log.d lines of the game and of user() visible in
        // the run's output.
        ShadowLog.stream = System.out;
        // setup takes the activity through create, start and resume, so onCreate has already
        // started SDK init when it returns.
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = game.get();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        user("grants " + String.join(", ", asked.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric records the request without showing a dialog, so the grant is delivered by
        // calling the activity's callback directly.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        waitFor(() -> activity.bannerContainer.getChildCount() > 0 && activity.feedContainer.getChildCount() > 0);
        user("taps the banner ad");
        activity.bannerContainer.getChildAt(0).performClick();
        user("taps the feed ad");
        activity.feedContainer.getChildAt(0).performClick();

        // The next recorded intent is taken as the pay screen and built into a real activity with
        // that intent; its onCreate then reads the PayInfo stored by SdkPayManager.
        Intent payScreen = shadowOf(activity).getNextStartedActivity();
        ActivityController<DlogNativePayActivity> pay = Robolectric.buildActivity(DlogNativePayActivity.class, payScreen).setup();
        while (shadowOf(pay.get()).getNextStartedActivity() != null) {
            // started activities are recorded for the whole application: drop the earlier ones
        }
        user("taps Alipay");
        pay.get().findViewById(R.id.bt_alipay_pay).performClick();
        // order's pay_url intent is recorded only after the order response has been posted back to
        // the main looper. peek leaves that intent queued, so the next line can still read it.
        waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
        user("is sent to the payment app: " + shadowOf(pay.get()).getNextStartedActivity().getDataString());
        user("comes back to the pay screen");
        // restart sends the pay screen through onRestart, which queries the order. isFinishing
        // turns true when the query succeeds and finish is called, and also when any failure path
        // finishes the screen.
        pay.pause().stop().restart().start().resume();
        waitFor(() -> pay.get().isFinishing());
        pay.pause().stop().destroy();
        user("closes the game");
        game.pause().stop().destroy();
    }

    private static void user(String action) {
        Log.d("ExampleUser", action);
    }

    /** Idles the main looper while answers arrive, until done; fails after 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game got no answer in time");
            }
            // idle runs the tasks already posted to the main looper, which is where LogHttpUtil
            // delivers HTTP results; the 20 ms sleep gives OkHttp's threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
