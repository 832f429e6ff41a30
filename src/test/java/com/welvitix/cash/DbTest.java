/*
 * Runs Db against Robolectric's SQLite to cover product add, update, delete and search, sales
 * counted for the current day, and held orders. Each test builds its own Db on the test
 * application and closes it afterwards.
 */
package com.welvitix.cash;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
  private final Db db = new Db(RuntimeEnvironment.getApplication());

  @After public void close() { db.close(); }

  /** The ids in the cursor's first column, in its order; closes the cursor. */
  private static List<Long> ids(Cursor c) {
    // The values come from column 0 read as longs, in cursor order.
    List<Long> out = new ArrayList<Long>();
    while (c.moveToNext()) out.add(c.getLong(0));
    c.close();
    return out;
  }

  @Test public void productsAddUpdateDeleteAndSearchByNameOrBarcode() {
    long cola = db.addProduct("Cola", 10, "111");
    long tea = db.addProduct("Tea", 5, "222");
    // The search term is trimmed and matched regardless of case, so "  tea " finds Tea, and a part
    // of a barcode works too, so "11" finds 111.
    assertEquals(List.of(tea), ids(db.products("  tea ")));
    assertEquals(List.of(cola), ids(db.products("11")));
    db.updateProduct(tea, "Green tea", 6, "333");
    assertEquals(List.of(tea), ids(db.products("333")));
    // After the update the old barcode no longer matches.
    assertEquals(List.of(), ids(db.products("222")));
    db.deleteProduct(cola);
    // A null query returns every product left after the delete.
    assertEquals(List.of(tea), ids(db.products(null)));
  }

  @Test public void salesAndDailyReportCountOnlyToday() {
    db.addSale(10.5, "cash", "a");
    long card = db.addSale(4, "card", "b");
    ContentValues old = new ContentValues();
    // This row is one millisecond before todayStart, so today's figures leave it out: the total is
    // 10.5 + 4 = 14.5, not 114.5.
    old.put("ts", Db.todayStart() - 1); old.put("total", 100.0);
    old.put("method", "cash"); old.put("items", "c");
    db.getWritableDatabase().insert("sales", null, old);

    List<Long> today = ids(db.salesToday());
    assertEquals(2, today.size());
    // The later card sale comes first, so salesToday lists the newest sale first.
    assertEquals(card, (long) today.get(0));
    assertEquals(14.5, db.totalToday(), 0);
    assertEquals(10.5, db.totalByMethod("cash"), 0);
    assertEquals(2, db.countToday());
  }

  @Test public void holdsNewestFirstAndDelete() throws InterruptedException {
    long first = db.addHold(3, "a");
    // The pause gives the two holds different timestamps, so the newest-first order is fixed.
    Thread.sleep(5);
    long second = db.addHold(7, "b");
    assertEquals(List.of(second, first), ids(db.holds()));
    db.deleteHold(first);
    assertEquals(List.of(second), ids(db.holds()));
  }
}
