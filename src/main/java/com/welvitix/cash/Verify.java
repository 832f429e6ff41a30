/*
 * Checks values shown on screen against expected ones and reports a short reason string, where ""
 * means pass. value compares trimmed strings and also rejects a parsed date more than SKEW_MS
 * ahead of the given clock. parse turns ISO-8601 text into epoch milliseconds through toEpoch and
 * daysFromCivil. The other helpers check for required substrings, count matches, fingerprint a
 * payload and pull an updated_at value out of a JSON-like row. Nothing is stored between calls.
 */
package com.welvitix.cash;

/** Pure verification helpers (no Android). */
public final class Verify {

    public static final String MARK = "WELVITIX_VERIFY_V1";
    private Verify() {}

    /** "" = pass; otherwise a short reason for the FAIL line. */
    public static String value(String shown, String expected, long nowMs) {
        String s = shown == null ? "" : shown.trim();
        String e = expected == null ? "" : expected.trim();
        if (!s.equals(e)) return "ValueMismatch";
        // Equality is tested first, so a mismatching date reports ValueMismatch. A value that is
        // not a date (parse gives -1) passes once it is equal.
        long d = parse(s);
        if (d > 0 && d > nowMs + SKEW_MS) return "FutureDate";
        return "";
    }

    public static String count(int actual, int expected) {
        return actual == expected ? "" : "CountMismatch";
    }

    public static boolean isDate(String s) { return parse(s) > 0; }

    /** ISO-8601 (yyyy-MM-dd, optional time, Z or ±hh:mm) → epoch ms;
        -1 when not parseable. */
    public static long parse(String s) {
        if (s == null) return -1;
        s = s.trim();
        // The shortest accepted input is a bare yyyy-MM-dd. Text without dashes at positions 4 and
        // 7 is rejected before any number is read.
        if (s.length() < 10 || s.charAt(4) != '-' || s.charAt(7) != '-') return -1;
        try {
            int y = Integer.parseInt(s.substring(0, 4));
            int mo = Integer.parseInt(s.substring(5, 7));
            int d = Integer.parseInt(s.substring(8, 10));
            int h = 0, mi = 0, se = 0;
            boolean hasSeconds = s.length() >= 19 && s.charAt(16) == ':';
            if (s.length() >= 13 && (s.charAt(10) == 'T' || s.charAt(10) == ' ')) {
                h = Integer.parseInt(s.substring(11, 13));
                if (s.length() >= 16) mi = Integer.parseInt(s.substring(14, 16));
                if (hasSeconds) se = Integer.parseInt(s.substring(17, 19));
            }
            // The day is checked only against 1 to 31, not against the month's length.
            if (y < 2000 || y > 2100 || mo < 1 || mo > 12 || d < 1 || d > 31
                    || h > 23 || mi > 59 || se > 59) return -1;
            long ms = toEpoch(y, mo, d, h, mi, se);
            if (s.endsWith("Z")) return ms;
            // The offset search starts after the time: at index 19 after a full hh:mm:ss, so any
            // fractional seconds are skipped over, or at 16 after hh:mm. With no offset found, the
            // time is taken as UTC. A +02:00 offset subtracts 7,200,000 ms to reach UTC; -02:00
            // adds it.
            int i = hasSeconds ? 19 : 16;
            while (i < s.length() && s.charAt(i) != '+' && s.charAt(i) != '-') i++;
            if (i > 0 && s.length() >= i + 6 && s.charAt(i + 3) == ':') {
                int oh = Integer.parseInt(s.substring(i + 1, i + 3));
                int om = Integer.parseInt(s.substring(i + 4, i + 6));
                long off = (oh * 60L + om) * 60000L;
                ms += s.charAt(i) == '+' ? -off : off;
            }
            return ms;
        } catch (Throwable t) {
            return -1;
        }
    }

    private static long toEpoch(int y, int mo, int d, int h, int mi, int se) {
        return ((daysFromCivil(y, mo, d) * 24 + h) * 60 + mi) * 60000L + se * 1000L;
    }

    /** Days since 1970-01-01 for a proleptic Gregorian date. */
    private static long daysFromCivil(int y, int m, int d) {
        // Shifts the year to start in March so the leap day falls at its end. era counts 400-year
        // cycles of 146097 days, and subtracting 719468 makes 1970-01-01 come out as 0.
        y -= m <= 2 ? 1 : 0;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400L;
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365L + yoe / 4 - yoe / 100 + doy;
        return era * 146097L + doe - 719468L;
    }

    /** Fingerprint of the payload string: hex of a 64-bit polynomial
        hash, padded to at least 12 digits, + "-" + length. */
    public static String fp(String payload) {
        // The hash wraps on overflow as Java long arithmetic does. A negative hash prints as 16
        // hex digits, so the padding only lengthens small values. The length suffix separates
        // payloads whose hashes collide but whose lengths differ.
        if (payload == null) return "0-0";
        long h = 1125899906842597L;
        for (int i = 0; i < payload.length(); i++) h = h * 31 + payload.charAt(i);
        String hex = Long.toHexString(h);
        while (hex.length() < 12) hex = "0" + hex;
        return hex + "-" + payload.length();
    }

    /** Required texts (manual checks) + card field values; card values
        are only checked when verify is false. */
    public static String manual(String shown, String[] texts, String[] cardValues,
                                boolean verify) {
        String s = shown == null ? "" : shown;
        if (texts != null) for (String t : texts) {
            // texts are checked before cardValues, so MissingText wins when both fail. Null or
            // empty entries are ignored in both arrays.
            if (t != null && t.length() != 0 && s.indexOf(t) < 0) return "MissingText";
        }
        if (!verify && cardValues != null) for (String v : cardValues) {
            if (v != null && v.length() != 0 && s.indexOf(v) < 0) return "CardMissing";
        }
        return "";
    }

    public static int found(String screen, String[] expected) {
        int n = 0;
        if (expected != null) for (int i = 0; i < expected.length; i++) {
            String e = expected[i];
            // Each non-empty entry found anywhere in screen counts once, so duplicate entries each
            // count. A null screen gives 0.
            if (e != null && e.length() > 0 && screen != null && screen.indexOf(e) >= 0) n++;
        }
        return n;
    }

    /** Value of the first "updated_at" field in a JSON-like row. */
    public static String updatedAtOf(String row) {
        if (row == null) return "";
        int k = row.indexOf("\"updated_at\"");
        if (k < 0) return "";
        int colon = row.indexOf(':', k);
        if (colon < 0) return "";
        // The result is the first quoted string after the first colon following the key. An
        // unquoted value such as null therefore yields the next quoted text in the row, or "".
        int q1 = row.indexOf('"', colon + 1);
        if (q1 < 0) return "";
        int q2 = row.indexOf('"', q1 + 1);
        if (q2 < 0) return "";
        return row.substring(q1 + 1, q2);
    }

    /**
     * One-minute tolerance that value allows before calling a date in the future.
     */
    public static final long SKEW_MS = 60000L;
}
