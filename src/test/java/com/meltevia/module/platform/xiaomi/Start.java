package com.meltevia.module.platform.xiaomi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: does the game's part under Robolectric, outside the normal test run. It builds a
 * plain Activity for the game, hands it and a callback that prints what the module sends back to
 * XMSDK, then sends readMethod each "code:data" of the system property "codes", in order, runs the
 * main looper for the stand-ins' timed steps and launches any activity that the module starts.
 *
 * mvn -q test -Dtest=Start -Dcodes="4:splash-1 1:app-1 7:banner-1 5:template-1 6:interstitial-1 8:video-1"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        XMSDK sdk = new XMSDK();
        sdk.init(game, (code, result) -> System.out.println("game got: code " + code + ", result " + result));
        // Requests are split on whitespace. An unset property yields one empty string, which the
        // loop skips. For example, "7:banner-1" sends code 7 with data "banner-1", and "2" sends
        // code 2 with empty data.
        for (String request : System.getProperty("codes", "").trim().split("\\s+")) {
            if (request.isEmpty()) continue;
            // The limit of 2 keeps any further colons in the data. A code that is not a number
            // throws NumberFormatException and ends the run.
            String[] parts = request.split(":", 2);
            System.out.println("game sends: code " + parts[0] + ", data " + (parts.length > 1 ? parts[1] : ""));
            sdk.readMethod(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "");
            shadowOf(getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(game).getNextStartedActivity()) != null) {
                // An intent without a component names no class to build, so only its action is
                // printed.
                if (started.getComponent() == null) {
                    System.out.println("system shows: " + started.getAction());
                    continue;
                }
                System.out.println("system starts: " + started.getComponent().getClassName());
                Class<? extends Activity> activity =
                        (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                // setup runs the activity through create, start and resume; the 5 s idle then lets
                // its timed steps run.
                Robolectric.buildActivity(activity, started).setup();
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            // Lets the game's own delayed tasks run before the next request is sent.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }
}
