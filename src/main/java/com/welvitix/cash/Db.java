/*
 * Stores products, completed sales and parked invoices (holds) in one SQLite database and answers
 * the daily report queries. Each method asks the helper for a readable or writable database at the
 * moment it needs one. Sales and holds are stamped with the current epoch milliseconds when
 * inserted, and every "today" query compares that stamp against todayStart(). Line items are kept
 * as one TEXT value per row, and nothing here looks inside it. Methods that return a Cursor leave
 * closing it to the caller, while the scalar totals close their own cursors.
 */
package com.welvitix.cash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public class Db extends SQLiteOpenHelper {
  private static final String NAME = "welvitix_cashier.db";
  private static final int VER = 1;

  public Db(Context c) { super(c, NAME, null, VER); }

  @Override public void onCreate(SQLiteDatabase db) {
    // الأصناف
    db.execSQL("CREATE TABLE products(" +
      "id INTEGER PRIMARY KEY AUTOINCREMENT," +
      "name TEXT NOT NULL," +
      "price REAL NOT NULL DEFAULT 0," +
      "barcode TEXT)");
    // المبيعات
    db.execSQL("CREATE TABLE sales(" +
      "id INTEGER PRIMARY KEY AUTOINCREMENT," +
      "ts INTEGER NOT NULL," +
      "total REAL NOT NULL," +
      "method TEXT NOT NULL," +
      "items TEXT NOT NULL)");
    // فواتير مؤجّلة
    db.execSQL("CREATE TABLE holds(" +
      "id INTEGER PRIMARY KEY AUTOINCREMENT," +
      "ts INTEGER NOT NULL," +
      "total REAL NOT NULL," +
      "items TEXT NOT NULL)");
    // Serves the ts>=? range filter that every daily report query uses.
    db.execSQL("CREATE INDEX idx_sales_ts ON sales(ts)");
  }
  @Override public void onUpgrade(SQLiteDatabase db, int o, int n) {}

  // ---------- الأصناف ----------
  public long addProduct(String name, double price, String barcode) {
    ContentValues v = new ContentValues();
    v.put("name", name); v.put("price", price); v.put("barcode", barcode);
    // SQLiteDatabase.insert returns the new row id, or -1 on failure; SelfCheck treats id <= 0 as
    // a failed write.
    return getWritableDatabase().insert("products", null, v);
  }
  public void updateProduct(long id, String name, double price, String barcode) {
    ContentValues v = new ContentValues();
    v.put("name", name); v.put("price", price); v.put("barcode", barcode);
    // Matches on the primary key, so an unknown id updates zero rows and raises no error.
    getWritableDatabase().update("products", v, "id=?", new String[]{String.valueOf(id)});
  }
  public void deleteProduct(long id) {
    getWritableDatabase().delete("products", "id=?", new String[]{String.valueOf(id)});
  }
  public Cursor products(String q) {
    SQLiteDatabase db = getReadableDatabase();
    // A null or blank query lists every product; otherwise the trimmed text is wrapped in % for a
    // substring match on name or barcode, e.g. "  cola " becomes "%cola%". It is passed as a bound
    // argument, not spliced into the SQL.
    if (q == null || q.trim().length() == 0)
      return db.rawQuery("SELECT id,name,price,barcode FROM products ORDER BY name COLLATE NOCASE", null);
    String like = "%" + q.trim() + "%";
    return db.rawQuery("SELECT id,name,price,barcode FROM products WHERE name LIKE ? OR barcode LIKE ? " +
      "ORDER BY name COLLATE NOCASE", new String[]{like, like});
  }

  // ---------- البيع ----------
  public long addSale(double total, String method, String items) {
    ContentValues v = new ContentValues();
    // The stamp is in epoch milliseconds, the same unit todayStart() returns, so the ts>=?
    // comparisons line up.
    v.put("ts", System.currentTimeMillis()); v.put("total", total);
    v.put("method", method); v.put("items", items);
    return getWritableDatabase().insert("sales", null, v);
  }

  // ---------- المؤجّل ----------
  public long addHold(double total, String items) {
    ContentValues v = new ContentValues();
    v.put("ts", System.currentTimeMillis()); v.put("total", total); v.put("items", items);
    return getWritableDatabase().insert("holds", null, v);
  }
  public Cursor holds() {
    // Newest hold first.
    return getReadableDatabase().rawQuery("SELECT id,ts,total,items FROM holds ORDER BY ts DESC", null);
  }
  public void deleteHold(long id) {
    getWritableDatabase().delete("holds", "id=?", new String[]{String.valueOf(id)});
  }

  // ---------- التقرير اليومي ----------
  public Cursor salesToday() {
    long start = todayStart();
    return getReadableDatabase().rawQuery(
      "SELECT id,ts,total,method,items FROM sales WHERE ts>=? ORDER BY ts DESC",
      new String[]{String.valueOf(start)});
  }
  public double totalToday() {
    long start = todayStart();
    Cursor c = getReadableDatabase().rawQuery(
      "SELECT COALESCE(SUM(total),0) FROM sales WHERE ts>=?", new String[]{String.valueOf(start)});
    double t = 0; if (c.moveToFirst()) t = c.getDouble(0); c.close(); return t;
  }
  public double totalByMethod(String m) {
    long start = todayStart();
    Cursor c = getReadableDatabase().rawQuery(
      "SELECT COALESCE(SUM(total),0) FROM sales WHERE ts>=? AND method=?",
      new String[]{String.valueOf(start), m});
    double t = 0; if (c.moveToFirst()) t = c.getDouble(0); c.close(); return t;
  }
  public int countToday() {
    long start = todayStart();
    Cursor c = getReadableDatabase().rawQuery(
      "SELECT COUNT(*) FROM sales WHERE ts>=?", new String[]{String.valueOf(start)});
    int n = 0; if (c.moveToFirst()) n = c.getInt(0); c.close(); return n;
  }
  /**
   * Builds a Calendar for now in the default time zone and zeroes the hour, minute, second and
   * millisecond. At 15:30 it returns the epoch millis of 00:00 on the same day, so any sale
   * stamped since local midnight counts as today.
   */
  public static long todayStart() {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }
}
