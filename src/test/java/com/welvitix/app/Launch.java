/*
 * The start: does the host's part under Robolectric and prints what the screens show. Run it with
 * the README's start command; plain `mvn test` leaves it out.
 */
package com.welvitix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static final String AUTHORITY = "com.welvitix.t.cash.health";

    /** Resolves HealthProvider's authority, so the host creates it, and waits for its save. */
    static Application start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient(AUTHORITY).close();
        for (int i = 0; i < 500 && Health.INSTANCE.fails(app) < 0; i++) Thread.sleep(20);
        return app;
    }

    /** Opens the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the view and its children, one a line. */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(text(g.getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void run() throws Exception {
        Application app = start();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View root = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(text(root));
        root.performLongClick();
        Activity next = open(shadowOf(launcher).getNextStartedActivity());
        System.out.println(text(next.findViewById(android.R.id.content)));
    }
}
