/*
 * Builds a vertical screen with a title, a summary note and a scrolling list of the checks that
 * Health.save stored, read back with Health.last. The failure count is recomputed from the loaded
 * lines rather than taken from the stored count. HealthProvider saves on a background thread, so a
 * screen opened before that finishes shows the empty-state text or an earlier report.
 */
package com.welvitix.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import com.welvitix.cash.SelfCheck;
import com.welvitix.light.Kit;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

// Shows the most recent saved self-test, one line per check.
public final class HealthActivity extends Activity {

    @Override // android.app.Activity
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        Kit k = Kit.INSTANCE;
        ViewGroup r = k.root(this);
        r.addView(k.title(this, "\u0641\u062d\u0635 \u0627\u0644\u062a\u0637\u0628\u064a\u0642"));

        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        final TextView summary = k.note(this, "");

        r.addView(summary);
        Pair<List<Health.Line>, Long> last = Health.INSTANCE.last(this);
        List<Health.Line> result = last.getFirst();
        int fails = 0;
        if (!result.isEmpty()) {
            for (Health.Line element : result) {
                // Uses the same counting as Health.save. The < 0 branch matters only on integer
                // wrap-around.
                if (!element.isOk() && ++fails < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }
        // With no failures the first colour is used. Any failure uses the same #ff8a80 as the
        // failing rows below.
        summary.setTextColor(fails == 0 ? Kit.GOLD : Color.parseColor("#ff8a80"));
        // An empty result shows a fixed hint. Otherwise the text starts with an all-clear phrase
        // or the failure count in Arabic-Indic digits, followed by the total number of checks.
        summary.setText(result.isEmpty()
                ? "\u0645\u0641\u064a\u0634 \u0641\u062d\u0635 \u0645\u062d\u0641\u0648\u0638 \u2014 \u0627\u0642\u0641\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0648\u0627\u0641\u062a\u062d\u0647 \u062a\u0627\u0646\u064a."
                : new StringBuilder()
                .append(fails == 0 ? "\u0643\u0644\u0647 \u0633\u0644\u064a\u0645 \u00b7 "
                        : Ar.INSTANCE.n(fails) + " \u0645\u0634\u0643\u0644\u0629 \u00b7 ")
                .append(Ar.INSTANCE.n(result.size()))
                .append(" \u0641\u062d\u0635").toString());
        Iterator<Health.Line> it = result.iterator();
        while (it.hasNext()) {
            Health.Line ln = it.next();
            TextView tv = new TextView(this);
            tv.setText(new StringBuilder().append(ln.isOk() ? "\u2713 " : "\u2717 ").append(ln.getName())
                    .append(StringsKt.isBlank(ln.getDetail()) ? "" : " \u2014 " + ln.getDetail()).toString());
            tv.setTextSize(14.0f);
            // White colours passing rows, and failing rows share the summary's failure colour.
            tv.setTextColor(ln.isOk() ? Color.WHITE : Color.parseColor("#ff8a80"));
            tv.setPadding(0, 10, 0, 10);
            list.addView(tv);
            list.addView(Kit.INSTANCE.divider(this));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        // Full width, and height 0 with weight 1 lets the scroll view take the height
        // left under the title and summary.
        r.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        SelfCheck.attach(this, r);
        setContentView(r);
    }
}
