/*
 * Parses one saved report line back into a Health.Line and appends it to the list it was built
 * with. Health.last hands an instance to FilesKt.forEachLine when reading selfcheck.txt.
 */
package com.welvitix.app;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.text.StringsKt;

// Parses one saved report line back into a Health.Line.
final class LineCollector extends Lambda implements Function1 {
    final ArrayList<Health.Line> lines;

    @Override
    public Object invoke(Object obj) {
        // The incoming object is cast to String, so a non-String argument throws
        // ClassCastException.
        addLine((String) obj);
        return Unit.INSTANCE;
    }

    public final void addLine(String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        // Lines starting with neither "OK   " nor "FAIL " are dropped without a trace.
        if (StringsKt.startsWith(line, "OK   ", false)) {
            String rest = StringsKt.removePrefix(line, "OK   ");
            this.lines.add(new Health.Line(true, StringsKt.substringBefore(rest, " | ", rest), StringsKt.substringAfter(line, " | ", "")));
        } else if (StringsKt.startsWith(line, "FAIL ", false)) {
            String rest = StringsKt.removePrefix(line, "FAIL ");
            this.lines.add(new Health.Line(false, StringsKt.substringBefore(rest, " | ", rest), StringsKt.substringAfter(line, " | ", "")));
        }
    }

    LineCollector(ArrayList<Health.Line> lines) {
        super(1);
        this.lines = lines;
    }
}
