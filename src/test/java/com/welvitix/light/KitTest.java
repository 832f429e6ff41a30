/*
 * Checks Kit's view builders on a bare Robolectric activity: list builds rows inside a ScrollView
 * or shows the note for an empty list, and fill puts views into the activity's content with a
 * working button callback.
 */
package com.welvitix.light;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final Kit k = Kit.INSTANCE;

    @Test
    public void listGivesRowsWithDividersInAScrollViewOrTheNote() {
        ScrollView sv = (ScrollView) k.list(a, List.of(new Pair<>("Cola", "10"), new Pair<>("Tea", "5")), "none");
        LinearLayout box = (LinearLayout) sv.getChildAt(0);
        // Two rows give four children, and Tea's row is at index 2, so a divider follows each row.
        assertEquals(4, box.getChildCount());
        LinearLayout row = (LinearLayout) box.getChildAt(2);
        assertEquals("Tea", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("5", ((TextView) row.getChildAt(1)).getText().toString());
        // An empty list returns the note TextView itself instead of a ScrollView.
        assertEquals("none", ((TextView) k.list(a, List.of(), "none")).getText().toString());
    }

    @Test
    public void fillShowsTheViewsAndAButtonClickRunsItsFunction() {
        int[] clicks = {0};
        // The callback is a Kotlin function that returns Unit, so the lambda returns
        // Unit.INSTANCE; the one-element array lets the lambda change the count.
        Button b = k.button(a, "Go", () -> { clicks[0]++; return Unit.INSTANCE; });
        k.fill(a, k.title(a, "Title"), k.note(a, "note"), k.input(a, "hint"), b);
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // fill puts all four views, in order, into the single container it sets as the content.
        assertEquals(4, root.getChildCount());
        b.performClick();
        assertEquals(1, clicks[0]);
    }
}
