/*
 * Creates the dark-themed Android views that the light app's screens are built from. Each factory
 * method returns a new, styled view and keeps no reference to it. fill wraps the given views in
 * root and makes that the activity's content, and list builds rows and dividers inside a
 * ScrollView. The colours are opaque ARGB constants shared by all methods, and INSTANCE is the
 * single instance because the constructor is private.
 */
package com.welvitix.light;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.List;

/** Shared view factory for the light app's screens. No state. */
public final class Kit {

    /**
     * BG also serves as the button text colour, so labels stand out against the GOLD button
     * background.
     */
    public static final int BG = 0xFF10141A;
    public static final int PANEL = 0xFF1B1F24;
    public static final int GOLD = 0xFFC9A227;
    public static final int MUTED = 0xFF98A2B3;
    public static final Kit INSTANCE = new Kit();

    private Kit() {}

    /** Full-screen vertical root, padded for touch targets. */
    public final LinearLayout root(Context ctx) {
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setBackgroundColor(BG);
        // setPadding takes raw pixels, so padding does not scale with screen density. Text sizes
        // elsewhere are in sp, the default unit of setTextSize.
        l.setPadding(28, 40, 28, 28);
        return l;
    }

    /**
     * Views are added in argument order, and setContentView replaces whatever the activity showed
     * before.
     */
    public final void fill(Activity a, View... views) {
        LinearLayout root = root(a);
        for (View v : views) root.addView(v);
        a.setContentView(root);
    }

    public final TextView title(Context ctx, String t) {
        TextView v = new TextView(ctx);
        v.setText(t);
        v.setTextSize(20);
        v.setTextColor(0xFFFFFFFF);
        v.setPadding(0, 0, 0, 14);
        return v;
    }

    public final TextView note(Context ctx, String t) {
        TextView v = new TextView(ctx);
        v.setText(t);
        v.setTextSize(13);
        v.setTextColor(MUTED);
        v.setPadding(0, 0, 0, 10);
        return v;
    }

    public final Button button(Context ctx, String label, final Function0<Unit> onClick) {
        Button b = new Button(ctx);
        b.setText(label);
        b.setTextSize(17);
        b.setBackgroundColor(GOLD);
        b.setTextColor(BG);

        // Adapts the Kotlin function type to Android's click listener; the clicked view is ignored
        // and the returned Unit is discarded.
        b.setOnClickListener(view -> onClick.invoke());
        return b;
    }

    public final EditText input(Context ctx, String hint) {
        EditText e = new EditText(ctx);
        e.setHint(hint);
        e.setTextSize(16);
        e.setTextColor(0xFFFFFFFF);
        e.setHintTextColor(MUTED);
        // A text class without the multi-line flag, so the field stays single-line.
        e.setInputType(InputType.TYPE_CLASS_TEXT);
        e.setPadding(0, 20, 0, 20);
        return e;
    }

    /** Horizontal row: label takes the free width, value shown in gold. */
    public final View row(Context ctx, String k, String v) {
        LinearLayout r = new LinearLayout(ctx);
        r.setOrientation(LinearLayout.HORIZONTAL);
        r.setPadding(0, 18, 0, 18);
        TextView lk = new TextView(ctx);
        lk.setText(k);
        lk.setTextSize(16);
        lk.setTextColor(0xFFFFFFFF);
        // Zero width with weight 1 makes the label take all space left after the value, which
        // pushes the value to the row's end.
        lk.setLayoutParams(new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        r.addView(lk);
        TextView lv = new TextView(ctx);
        lv.setText(v);
        lv.setTextSize(16);
        lv.setTextColor(GOLD);
        r.addView(lv);
        return r;
    }

    public final View divider(Context ctx) {
        View d = new View(ctx);
        d.setBackgroundColor(0xFF2A3038);
        // Full parent width and one pixel high.
        d.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return d;
    }

    /** Key/value rows in a scroll view, or a note when there are none. */
    public final View list(Context ctx, List<Pair<String, String>> pairs, String empty) {
        // pairs must not be null. An empty list returns only the note, not a scroll view.
        if (pairs.isEmpty()) return note(ctx, empty);
        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        for (Pair<String, String> p : pairs) {
            box.addView(row(ctx, p.getFirst(), p.getSecond()));
            // A divider follows every row, including the last one.
            box.addView(divider(ctx));
        }
        // A ScrollView holds a single child, so all rows sit inside the one box.
        ScrollView sv = new ScrollView(ctx);
        sv.addView(box);
        return sv;
    }
}
