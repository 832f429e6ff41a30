/*
 * Runs a fixed sequence of health checks and returns one R per check. run opens Db, then calls
 * read, write, total and share in that order. Each check catches its own Throwable, so one failure
 * still lets the rest report. If constructing Db throws, the three database checks are recorded as
 * failed without running, and share still runs. Every path ends by overwriting the log file, and
 * attach lets a long press open the screen that shows the results.
 */
package com.welvitix.cash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SelfCheck {
  public static final String MARK = "WELVITIX_SELFCHECK_LITE_V1";
  public static final String BUILD = "2026-12-09 09:45";
  public static final String LOG = "selfcheck.log";

  /**
   * Immutable result of one check. state() yields the PASS/FAIL word used in both the log and the
   * on-screen badge.
   */
  public static final class R {
    public final String name;
    public final boolean pass;
    public final String detail;
    R(String n, boolean ok, String d) { name = n; pass = ok; detail = d; }
    public String state() { return pass ? "PASS" : "FAIL"; }
  }


  /**
   * A long press on the target view opens SelfCheckActivity.
   */
  public static void attach(final Activity activity, View target) {
    if (target == null) return;
    target.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        activity.startActivity(new Intent(activity, SelfCheckActivity.class));
        return true;
      }
    });
  }

  private SelfCheck() {}

  public static List<R> run(Context c) {
    List<R> out = new ArrayList<R>();
    Db db = null;
    // SQLiteOpenHelper opens the file lazily, so most open errors surface inside read() rather
    // than here.
    try { db = new Db(c); }
    catch (Throwable t) {
      out.add(new R("قاعدة البيانات", false, "مش قادر أفتحها: " + t));
      out.add(new R("الحفظ", false, "متوقف على قاعدة البيانات"));
      out.add(new R("حساب الإجمالي", false, "متوقف على قاعدة البيانات"));
      out.add(share(c));
      writeLog(c, out);
      return out;
    }
    out.add(read(db));
    out.add(write(db));
    out.add(total(db));
    out.add(share(c));
    // Closes after all checks, and a close error is ignored so the log is still written.
    try { db.close(); } catch (Throwable ignored) {}
    writeLog(c, out);
    return out;
  }

  private static R read(Db db) {
    Cursor cur = null;
    try {
      cur = db.products(null);
      // getCount forces the query to run. A null cursor maps to -1 and is reported as a failure.
      int n = cur == null ? -1 : cur.getCount();
      if (n < 0) return new R("قراءة من قاعدة البيانات", false, "الاستعلام رجّع فراغ");
      return new R("قراءة من قاعدة البيانات", true, n + " صنف في القاعدة");
    } catch (Throwable t) {
      return new R("قراءة من قاعدة البيانات", false, "خطأ: " + t);
    } finally {
      if (cur != null) try { cur.close(); } catch (Throwable ignored) {}
    }
  }

  private static R write(Db db) {
    try {
      // The millisecond suffix keeps the probe name distinct from existing rows, since products()
      // matches by substring.
      String name = "__فحص_ذاتي_" + System.currentTimeMillis();
      long id = db.addProduct(name, 1.25, "SC");
      if (id <= 0) return new R("الحفظ", false, "الإضافة رجّعت " + id);
      Cursor cur = db.products(name);
      boolean found = cur != null && cur.moveToFirst();
      if (cur != null) cur.close();
      // The probe row is deleted before the outcome is reported, so a failed read-back still
      // removes it.
      db.deleteProduct(id);
      if (!found) return new R("الحفظ", false, "الصف اتضاف بس مش موجود في القراءة");
      return new R("الحفظ", true, "أضفت صف وقرأته وحذفته");
    } catch (Throwable t) {
      return new R("الحفظ", false, "خطأ: " + t);
    }
  }

  private static R total(Db db) {
    try {
      double v = db.totalToday();
      // Rejects NaN or infinite sums.
      if (Double.isNaN(v) || Double.isInfinite(v)) return new R("حساب الإجمالي", false, "النتيجة " + v);
      return new R("حساب الإجمالي", true, String.format(Locale.US, "%.2f", v) + " النهارده");
    } catch (Throwable t) {
      return new R("حساب الإجمالي", false, "خطأ: " + t);
    }
  }

  private static R share(Context c) {
    try {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("text/plain");
      i.putExtra(Intent.EXTRA_TEXT, "تقرير الكاشير");
      PackageManager pm = c.getPackageManager();
      // Counts activities that accept a text/plain ACTION_SEND; zero means sharing a report has
      // nowhere to go.
      int n = pm.queryIntentActivities(i, 0).size();
      if (n <= 0) return new R("المشاركة", false, "مفيش تطبيق بياخد نص");
      if (Intent.createChooser(i, "مشاركة") == null) return new R("المشاركة", false, "شاشة الاختيار مش بتتبني");
      return new R("المشاركة", true, n + " تطبيق متاح");
    } catch (Throwable t) {
      return new R("المشاركة", false, "خطأ: " + t);
    }
  }

  private static void writeLog(Context c, List<R> v) {
    FileOutputStream os = null;
    try {
      File f = new File(c.getFilesDir(), LOG);
      // Passing false truncates the file, so it only ever holds the latest run. All errors are
      // swallowed.
      os = new FileOutputStream(f, false);
      OutputStreamWriter w = new OutputStreamWriter(os, "UTF-8");
      // The first line is MARK plus the local time, followed by one "STATE · name · detail" line
      // per result.
      w.write(MARK + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n");
      for (R r : v) w.write(r.state() + " · " + r.name + " · " + r.detail + "\n");
      w.close();
    } catch (Throwable ignored) {
    } finally {
      // Covers the case where the writer was never created or closed; closing twice is harmless.
      if (os != null) try { os.close(); } catch (Throwable ignored) {}
    }
  }
}
