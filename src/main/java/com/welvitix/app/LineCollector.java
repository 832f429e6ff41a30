/*
 * Parses one saved report line back into a Health.Line and appends it to the list it was built
 * with. Health.last hands an instance to b_2.b when reading selfcheck.txt.
 */
package com.welvitix.app;

import b.e_2;

import h.b_2;

import i.f_2;

import java.util.ArrayList;

import m.d_2;

// Parses one saved report line back into a Health.Line.
final class LineCollector extends f_2 implements b_2 {
    final ArrayList<Health.Line> $lines;

    @Override
    public Object a(Object obj) {
        // The incoming object is cast to String, so a non-String argument throws
        // ClassCastException.
        addLine((String) obj);
        return e_2.a;
    }

    public final void addLine(String line) {
        i.e_2.e(line, "line");
        // Lines starting with neither "OK   " nor "FAIL " are dropped without a trace.
        if (d_2.f(line, "OK   ", false, 2, null)) {
            this.$lines.add(new Health.Line(true, d_2.s(d_2.n(line, "OK   "), " | ", null, 2, null), d_2.q(line, " | ", "")));
        } else if (d_2.f(line, "FAIL ", false, 2, null)) {
            this.$lines.add(new Health.Line(false, d_2.s(d_2.n(line, "FAIL "), " | ", null, 2, null), d_2.q(line, " | ", "")));
        }
    }

    LineCollector(ArrayList<Health.Line> arrayList) {
        super(1);
        this.$lines = arrayList;
    }
}
