/*
 * Formats numbers with Arabic-Indic digits. date turns the leading yyyy-mm-dd part of a string
 * into day, month name and year, using n for both numeric parts and the months table for the name.
 */
package com.welvitix.app;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Arabic date formatting.
 */
public final class Ar {

    public static final Ar INSTANCE = new Ar();

    private static final String[] months = {
        "يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو",
        "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"
    };

    private Ar() {}

    // Renders the number with Arabic-Indic digits.
    public final String n(int n) {
        String s = String.valueOf(n);
        StringBuilder sb = new StringBuilder(s.length());
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // The test covers exactly '0' to '9'. Adding 1584 moves '0' (48) to U+0660 and '7'
            // (55) to U+0667, while a minus sign passes through unchanged.
            sb.append(c >= '0' && c <= '9' ? (char) (c + 1584) : c);
        }
        String out = sb.toString();
        Intrinsics.checkNotNullExpressionValue(out, "toString(...)");
        return out;
    }

    // "١٥ يناير ١٩٩٨" style from an ISO string.
    public final String date(String iso) {
        Intrinsics.checkNotNullParameter(iso, "iso");
        if (iso.length() < 10) return "";
        String yearStr = iso.substring(0, 4);
        Intrinsics.checkNotNullExpressionValue(yearStr, "substring(...)");
        Integer maybeY = StringsKt.toIntOrNull(yearStr);
        if (maybeY == null) return "";
        int y = maybeY;

        String monthStr = iso.substring(5, 7);
        Intrinsics.checkNotNullExpressionValue(monthStr, "substring(...)");
        Integer maybeM = StringsKt.toIntOrNull(monthStr);
        if (maybeM == null) return "";
        int m = maybeM;

        String dayStr = iso.substring(8, 10);
        Intrinsics.checkNotNullExpressionValue(dayStr, "substring(...)");
        Integer maybeD = StringsKt.toIntOrNull(dayStr);
        if (maybeD == null) return "";
        int d = maybeD;

        // Guards the months lookup, so "1998-13-01" stops here with "". The day is not
        // range-checked.
        if (m < 1 || m > 12) return "";

        String monthName = months[m - 1];

        return n(d) + " " + monthName + " " + n(y);
    }
}
