/*
 * Checks Ar's digit conversion and its day-month-year date text, and that malformed or
 * out-of-range dates give an empty string.
 */
package com.welvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArTest {

    @Test
    public void digitsAndDate() {
        // Each digit of 2026 is converted on its own, while the minus in n(-7) stays a plain
        // hyphen.
        assertEquals("\u0662\u0660\u0662\u0666", Ar.INSTANCE.n(2026));
        assertEquals("-\u0667", Ar.INSTANCE.n(-7));
        String date = Ar.INSTANCE.date("1998-01-15T10:00:00Z");
        assertTrue(date.startsWith(Ar.INSTANCE.n(15) + " "));
        assertTrue(date.endsWith(" " + Ar.INSTANCE.n(1998)));
        // These two dates differ only in month, so the month must show in the text.
        assertNotEquals(date, Ar.INSTANCE.date("1998-02-15"));
    }

    @Test
    public void dateRejectsBadMonthsAndShortText() {
        // Months 13 and 00 are out of range, and text without a day part is rejected too.
        assertEquals("", Ar.INSTANCE.date("1998-13-01"));
        assertEquals("", Ar.INSTANCE.date("1998-00-01"));
        assertEquals("", Ar.INSTANCE.date("1998-01"));
    }
}
