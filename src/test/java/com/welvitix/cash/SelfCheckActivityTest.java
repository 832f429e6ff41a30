/*
 * Builds SelfCheckActivity under Robolectric, checks its layout and first card, closes it with its
 * button, then reads the log file it wrote. The two tests differ only in whether the package
 * manager knows an activity that takes plain-text ACTION_SEND. That decides the result of the last
 * check.
 */
package com.welvitix.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SelfCheckActivityTest {

  /** The log's lines after one start of the screen, which the close button then finishes. */
  private static List<String> runScreen() throws Exception {
    SelfCheckActivity a = Robolectric.buildActivity(SelfCheckActivity.class).setup().get();
    ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    // The content's first view wraps the column of nine views, so the column is taken from inside
    // it.
    root = (ViewGroup) root.getChildAt(0);
    // title, build label, summary, four cards, log note, close button
    assertEquals(9, root.getChildCount());
    // Child 3 is the first of the four cards, and its second child holds the result word.
    ViewGroup card = (ViewGroup) ((ViewGroup) root.getChildAt(3)).getChildAt(0);
    assertEquals("PASS", ((TextView) card.getChildAt(1)).getText().toString());
    // Child 8 is the close button, and clicking it must finish the activity.
    root.getChildAt(8).performClick();
    assertTrue(a.isFinishing());
    // The log is read after the close: a first line that starts with SelfCheck.MARK, then one line
    // for each check.
    return Files.readAllLines(new File(a.getFilesDir(), SelfCheck.LOG).toPath());
  }

  @Test public void showsFourChecksAndWritesTheLog() throws Exception {
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    ComponentName sender = new ComponentName("org.example.share", "org.example.share.Send");
    pm.addActivityIfNotPresent(sender);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("text/plain");
    pm.addIntentFilterForActivity(sender, filter);

    List<String> log = runScreen();
    assertEquals(5, log.size());
    assertTrue(log.get(0).startsWith(SelfCheck.MARK + " "));
    // All four check lines, at indexes 1 to 4, must report PASS.
    for (String line : log.subList(1, 5)) assertTrue(line, line.startsWith("PASS · "));
  }

  @Test public void shareFailsWithNoAppForText() throws Exception {
    List<String> log = runScreen();
    // With no sharing activity registered, the first three checks still pass and only the last one
    // fails.
    for (String line : log.subList(1, 4)) assertTrue(line, line.startsWith("PASS · "));
    assertTrue(log.get(4).startsWith("FAIL · "));
  }
}
