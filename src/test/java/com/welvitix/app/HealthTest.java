/*
 * Checks under Robolectric that the app's start-up self-check saves a report and that
 * HealthActivity shows the saved report. Some tests run the real start through Launch.start.
 * Others write the report through Health.save or straight into selfcheck.txt. Each test then
 * builds a fresh activity, so it reads whatever was saved last. The helpers find views by
 * position, so they depend on the launcher layout's child order: title, summary, then the scroll
 * view.
 */
package com.welvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvitix.cash.SelfCheckActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    /**
     * Health and the file directory both go through this one application instance, so saves and
     * reads share the same storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher screen's root: title, summary, then the scroll view of rows. */
    private ViewGroup screen() {
        // Builds a new activity on each call, so the screen shows what is saved right then; setup
        // runs it through create, start and resume, so its views exist.
        HealthActivity a = Robolectric.buildActivity(HealthActivity.class).setup().get();
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TextView row(ViewGroup root, int i) {
        // Row i is child 2*i of the scroll view's inner container, so one other child sits after
        // each row and is skipped.
        return (TextView) ((ViewGroup) ((ScrollView) root.getChildAt(2)).getChildAt(0)).getChildAt(2 * i);
    }

    @Test
    public void appStartRunsAndSavesTheReport() throws Exception {
        Launch.start();
        // Launch.start keeps polling while fails is negative, so zero here means a report was
        // saved and had no failing line.
        assertEquals(0, Health.INSTANCE.fails(app));
        // last returns a pair, and its first element is the saved list of lines.
        List<Health.Line> lines = Health.INSTANCE.last(app).getFirst();
        assertEquals(3, lines.size());
        for (Health.Line l : lines) assertTrue(l.toString(), l.isOk());
    }

    @Test
    public void launcherScreenShowsTheSavedReport() {
        Health.INSTANCE.save(app, List.of(new Health.Line(true, "a", "x"), new Health.Line(false, "b", "y")));
        ViewGroup root = screen();
        // With one failing line out of two, the summary gives the problem count (1) before the
        // total check count (2), both as Ar digits.
        assertEquals(Ar.INSTANCE.n(1) + " \u0645\u0634\u0643\u0644\u0629 \u00b7 " + Ar.INSTANCE.n(2) + " \u0641\u062d\u0635",
                ((TextView) root.getChildAt(1)).getText().toString());
        assertEquals("\u2713 a \u2014 x", row(root, 0).getText().toString());
        assertEquals("\u2717 b \u2014 y", row(root, 1).getText().toString());
        // A failing row is drawn in #ff8a80.
        assertEquals(Color.parseColor("#ff8a80"), row(root, 1).getCurrentTextColor());
    }

    @Test
    public void launcherScreenHintBeforeAnySaveAndOnlyMarkedLinesRead() throws Exception {
        // Before any save, the summary view holds a fixed hint instead of counts.
        assertEquals("\u0645\u0641\u064a\u0634 \u0641\u062d\u0635 \u0645\u062d\u0641\u0648\u0638 \u2014 \u0627\u0642\u0641\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0648\u0627\u0641\u062a\u062d\u0647 \u062a\u0627\u0646\u064a.",
                ((TextView) screen().getChildAt(1)).getText().toString());
        // "junk | x" has no OK prefix and is dropped; "OK   c | " parses as a passing line named c
        // with an empty detail.
        Files.write(new File(app.getFilesDir(), "selfcheck.txt").toPath(),
                "junk | x\nOK   c | \n".getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of(new Health.Line(true, "c", "")), Health.INSTANCE.last(app).getFirst());
        // With an empty detail, the row shows only the pass mark and the name, with no dash.
        assertEquals("\u2713 c", row(screen(), 0).getText().toString());
    }

    @Test
    public void longPressOpensSelfCheck() {
        ViewGroup root = screen();
        // Long-pressing the root starts the self-check screen; shadowOf records the started intent
        // instead of launching it.
        root.performLongClick();
        HealthActivity a = (HealthActivity) root.getContext();
        assertEquals(SelfCheckActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
