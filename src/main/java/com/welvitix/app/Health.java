/*
 * Runs three checks: a walk over every bundled asset, resolution of the launcher activity's class,
 * and a write/read probe in the files directory. Each check adds one or more Line results. save
 * writes a list as text to selfcheck.txt and stores the failure count and time in the "health"
 * preferences. last reads that file back through LineCollector and pairs it with the stored time,
 * and fails returns the stored count. Until save has completed once, last yields an empty list
 * with time 0 and fails yields -1.
 */
package com.welvitix.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Programmatic self-test.
 * Every check runs inside its own try, so one failure can't kill the whole run.
 */
public final class Health {

    private static final String PREFS = "health";
    public static final Health INSTANCE = new Health();
    private Health() {}

    /**
     * Holds one check result. equals and hashCode use all three fields, so lines with the same
     * verdict, name and detail compare equal.
     */
    public static final class Line {
        private final boolean ok;
        private final String name;
        private final String detail;

        public Line(boolean ok, String name, String detail) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(detail, "detail");
            this.ok = ok;
            this.name = name;
            this.detail = detail;
        }

        public boolean isOk() {
            return ok;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Line(ok=" + this.ok + ", name=" + this.name + ", detail=" + this.detail + ")";
        }

        @Override
        public int hashCode() {
            return (((Boolean.hashCode(this.ok) * 31) + this.name.hashCode()) * 31) + this.detail.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Line)) return false;
            Line line = (Line) other;
            if (this.ok != line.ok) return false;
            if (!Intrinsics.areEqual(this.name, line.name)) return false;
            if (!Intrinsics.areEqual(this.detail, line.detail)) return false;
            return true;
        }

        public String getDetail() {
            return detail;
        }
    }

    public final int fails(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // -1 means save has never stored a count. After a save it is the number of failing lines,
        // which can be 0.
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("fails", -1);
    }

    public final Pair<List<Line>, Long> last(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        File file = new File(ctx.getFilesDir(), "selfcheck.txt");
        ArrayList<Line> result = new ArrayList<>();
        // A missing file gives an empty list rather than an error. A read failure is swallowed and
        // the list is returned with whatever it holds.
        if (file.exists()) {
            try {
                FilesKt.forEachLine(file, Charsets.UTF_8, new LineCollector(result));
            } catch (Throwable th) {
            }
        }
        // The time is read separately from the file, so the two can disagree when the file write
        // in save failed.
        long at = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("at", 0L);
        return TuplesKt.to(result, Long.valueOf(at));
    }

    // Persist the report and the failure count with a timestamp.
    public final void save(Context ctx, List<Line> lines) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(lines, "lines");
        StringBuilder sb = new StringBuilder();
        for (Line line : lines) {
            // Each line is "OK   " or "FAIL ", then the name, " | " and the detail. LineCollector
            // looks for exactly these markers, so changing them here means changing them there
            // too.
            sb.append(line.isOk() ? "OK   " : "FAIL ").append(line.getName()).append(" | ").append(line.getDetail()).append('\n');
        }
        try {
            File file = new File(ctx.getFilesDir(), "selfcheck.txt");
            String sbStr = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sbStr, "toString(...)");
            // A failed write is swallowed, and the preferences below are still updated.
            FilesKt.writeText(file, sbStr, Charsets.UTF_8);
        } catch (Throwable th) {
        }
        int fails = 0;
        if (!lines.isEmpty()) {
            Iterator<Line> it = lines.iterator();
            while (it.hasNext()) {
                // Counts failing lines, so [OK, FAIL, FAIL] gives 2. The < 0 branch is reached
                // only if the counter wraps past Integer.MAX_VALUE.
                if (!it.next().isOk() && ++fails < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }
        // commit writes synchronously on the calling thread, which HealthProvider keeps off the
        // main thread.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("fails", fails).putLong("at", System.currentTimeMillis()).commit();
    }

    public final List<Line> run(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        List<Line> lines = new ArrayList<>();

        // 1. Bundled assets: every file must open and yield a byte.
        try {
            AssetManager am = ctx.getAssets();
            ArrayDeque<String> stack = new ArrayDeque<>();
            String[] roots = am.list("");
            // A null listing of the root is treated as no assets.
            for (String root : roots != null ? roots : new String[0]) {
                stack.add(root);
            }
            int n = 0;
            while (!stack.isEmpty()) {
                String path = stack.removeLast();
                String[] children = null;
                try {
                    children = am.list(path);
                } catch (Throwable th) {
                }
                // A path with children is expanded and not opened. A path whose listing is empty,
                // null or throws is treated as a file.
                if (children != null && children.length != 0) {
                    for (String child : children) {
                        stack.add(path + "/" + child);
                    }
                    continue;
                }
                // A leaf file: an unreadable one is reported on its own line.
                try {
                    // The counter is incremented before opening, so the total in the summary line
                    // includes files that failed.
                    n++;
                    InputStream stream = am.open(path);
                    try {
                        stream.read();
                    } catch (Throwable th3) {
                        CloseableKt.closeFinally(stream, th3);
                        throw th3;
                    }
                    CloseableKt.closeFinally(stream, null);
                } catch (Throwable th2) {
                    String msg = th2.getMessage();
                    lines.add(new Line(false, path,
                            "\u0623\u0635\u0644 \u0645\u0634 \u0645\u0642\u0631\u0648\u0621: " + (msg != null ? msg : "")));
                }
            }
            // This summary line is marked ok even when single assets failed above, since those
            // failures carry their own lines. Only an exception outside the per-file try, such as
            // from listing the root, replaces it with the failure line below.
            lines.add(new Line(true, "\u0627\u0644\u0623\u0635\u0648\u0644",
                    Ar.INSTANCE.n(n) + " \u0645\u0644\u0641 \u0627\u062a\u0642\u0631\u0623"));
        } catch (Throwable th4) {
            String msg = th4.getMessage();
            String detail = "\u0645\u0634 \u0642\u0627\u062f\u0631 \u0623\u0642\u0631\u0627 \u0627\u0644\u0623\u0635\u0648\u0644: " + (msg != null ? msg : "");
            lines.add(new Line(false, "\u0627\u0644\u0623\u0635\u0648\u0644", detail));
        }

        // 2. Launcher activity: its class must resolve.
        try {
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            ComponentName cmp = launch != null ? launch.getComponent() : null;
            String cls = cmp != null ? cmp.getClassName() : null;
            // When there is no launch intent or no component, a failure line is added without
            // throwing.
            if (cls == null) {
                lines.add(new Line(false, "\u0634\u0627\u0634\u0629 \u0627\u0644\u0628\u062f\u0627\u064a\u0629",
                        "\u0645\u0641\u064a\u0634 \u0634\u0627\u0634\u0629 \u0628\u062f\u0627\u064a\u0629 \u0641\u064a \u0627\u0644\u0645\u0627\u0646\u064a\u0641\u0633\u062a"));
            } else {
                // Class.forName loads and initialises the class, so a missing class or a failing
                // static initialiser lands in the catch with its message.
                Class.forName(cls);
                lines.add(new Line(true, "\u0634\u0627\u0634\u0629 \u0627\u0644\u0628\u062f\u0627\u064a\u0629", cls));
            }
        } catch (Throwable th6) {
            String msg2 = th6.getMessage();
            String detail2 = "\u0627\u0644\u0643\u0644\u0627\u0633 \u0645\u0634 \u0645\u0648\u062c\u0648\u062f: " + (msg2 != null ? msg2 : "");
            lines.add(new Line(false, "\u0634\u0627\u0634\u0629 \u0627\u0644\u0628\u062f\u0627\u064a\u0629", detail2));
        }

        // 3. Storage write/read round-trip.
        try {
            File file = new File(ctx.getFilesDir(), "selfcheck_probe.txt");
            // Writes the fixed text "ok" to a separate probe file and reads it back. A mismatch
            // and an exception produce different failure details.
            FilesKt.writeText(file, "ok", Charsets.UTF_8);
            if (Intrinsics.areEqual(FilesKt.readText(file, Charsets.UTF_8), "ok")) {
                lines.add(new Line(true, "\u0645\u062c\u0644\u062f \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a",
                        "\u0627\u0644\u0643\u062a\u0627\u0628\u0629 \u0648\u0627\u0644\u0642\u0631\u0627\u0621\u0629 \u0634\u063a\u0627\u0644\u064a\u0646"));
            } else {
                lines.add(new Line(false, "\u0645\u062c\u0644\u062f \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a",
                        "\u0627\u0644\u0644\u064a \u0627\u062a\u0643\u062a\u0628 \u0645\u0634 \u0627\u0644\u0644\u064a \u0627\u062a\u0642\u0631\u0623"));
            }
        } catch (Throwable th7) {
            String msg3 = th7.getMessage();
            String detail3 = "\u0645\u0634 \u0642\u0627\u062f\u0631 \u0623\u0643\u062a\u0628: " + (msg3 != null ? msg3 : "");
            lines.add(new Line(false, "\u0645\u062c\u0644\u062f \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a", detail3));
        }

        // The list always holds at least three lines: one or more for assets, then one each for
        // the launcher and storage.
        return lines;
    }
}
