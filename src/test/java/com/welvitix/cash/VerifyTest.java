/*
 * Unit tests of Verify's static checks, in plain JUnit with no Android runtime. A check returns an
 * empty string on success, or else a short failure code. NOW fixes the clock so the future-date
 * tests give the same result on every run.
 */
package com.welvitix.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;

import org.junit.Test;

public class VerifyTest {
  private static final long NOW = Instant.parse("2026-06-01T12:00:00Z").toEpochMilli();

  @Test public void valueParseAndIsDate() {
    // value trims its input before comparing, so " 12.50 " matches "12.50".
    assertEquals("", Verify.value(" 12.50 ", "12.50", NOW));
    assertEquals("ValueMismatch", Verify.value("12.50", "12.00", NOW));
    // parse returns epoch milliseconds.
    assertEquals(Instant.parse("2026-01-15T10:20:30Z").toEpochMilli(), Verify.parse("2026-01-15T10:20:30Z"));
    assertTrue(Verify.isDate("2026-01-15"));
    assertFalse(Verify.isDate("12.50"));
  }

  @Test public void parseOffsetsAndRanges() {
    // The offset is applied, so 10:20:30+02:00 becomes 08:20:30Z; a space in place of T and a time
    // without seconds are also accepted.
    assertEquals(Instant.parse("2026-01-15T08:20:30Z").toEpochMilli(), Verify.parse("2026-01-15T10:20:30+02:00"));
    assertEquals(Instant.parse("2026-01-15T12:20:30Z").toEpochMilli(), Verify.parse("2026-01-15 10:20:30-02:00"));
    assertEquals(Instant.parse("2026-01-15T08:20:00Z").toEpochMilli(), Verify.parse("2026-01-15T10:20+02:00"));
    // Failure gives -1: year 1999, month 13 and hour 24 are each rejected.
    assertEquals(-1, Verify.parse("1999-01-15"));
    assertEquals(-1, Verify.parse("2026-13-01"));
    assertEquals(-1, Verify.parse("2026-01-15T24:00:00Z"));
  }

  @Test public void valueRejectsDatesPastTheSkew() {
    // soon is one second inside SKEW_MS after NOW and later is one second past it, so only later
    // gives FutureDate.
    String soon = Instant.ofEpochMilli(NOW + Verify.SKEW_MS - 1000).toString();
    String later = Instant.ofEpochMilli(NOW + Verify.SKEW_MS + 1000).toString();
    assertEquals("", Verify.value(soon, soon, NOW));
    assertEquals("FutureDate", Verify.value(later, later, NOW));
  }

  @Test public void manualFoundAndCount() {
    String screen = "Total 12.50 paid by card";
    // An empty label and a null value entry do not make this fail.
    assertEquals("", Verify.manual(screen, new String[]{"Total", ""}, new String[]{"12.50", null}, false));
    // Only Total and card appear in the screen text; cash is absent and the empty label is not
    // counted, giving 2.
    assertEquals(2, Verify.found(screen, new String[]{"Total", "cash", "card", ""}));
    assertEquals("", Verify.count(3, 3));
    assertEquals("CountMismatch", Verify.count(2, 3));
  }

  @Test public void manualMissingTextComesBeforeCardMissingAndVerifySkipsCards() {
    // When neither the label nor the value is present, MissingText is reported; with the label
    // present but the value absent, CardMissing; a true last flag skips the value check.
    assertEquals("MissingText", Verify.manual("Total", new String[]{"Tax"}, new String[]{"9.99"}, false));
    assertEquals("CardMissing", Verify.manual("Total", new String[]{"Total"}, new String[]{"9.99"}, false));
    assertEquals("", Verify.manual("Total", new String[]{"Total"}, new String[]{"9.99"}, true));
  }

  @Test public void fpAndUpdatedAtOf() {
    // The hash is 12 to 16 lowercase hex digits followed by -3 for this three-character input, and
    // it is stable for the same input.
    assertTrue(Verify.fp("abc").matches("[0-9a-f]{12,16}-3"));
    assertEquals(Verify.fp("abc"), Verify.fp("abc"));
    assertNotEquals(Verify.fp("abc"), Verify.fp("abd"));
    assertEquals("0-0", Verify.fp(null));
    // updatedAtOf finds the field even with a space after the colon, and gives "" when the field
    // is absent.
    assertEquals("2026-01-02T03:04:05Z",
        Verify.updatedAtOf("{\"id\":1,\"updated_at\": \"2026-01-02T03:04:05Z\",\"name\":\"x\"}"));
    assertEquals("", Verify.updatedAtOf("{\"id\":1}"));
  }
}
