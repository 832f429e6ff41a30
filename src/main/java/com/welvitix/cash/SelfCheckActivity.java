/*
 * Shows the self-check results in a layout built in code: a title, a build label, a pass/fail
 * summary, one card per result, a note about the log and a close button. SelfCheck.run is called
 * synchronously in onCreate, so the database and package queries run on the main thread before the
 * screen appears. The log is rewritten whenever the activity is created, including when Android
 * recreates it. Colors come from the ARGB constants and sizes go through dp().
 */
package com.welvitix.cash;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class SelfCheckActivity extends Activity {
  private static final int BG = 0xFFF5F6FA, PANEL = 0xFFFFFFFF, LINE = 0xFFE3E6ED;
  private static final int INK = 0xFF1F2A37, MUTED = 0xFF6B7280, GREEN = 0xFF12805C, RED = 0xFFB42318;
  private Typeface reg, bold;

  @Override protected void onCreate(Bundle s) {
    super.onCreate(s);
    getWindow().setStatusBarColor(BG);
    getWindow().setNavigationBarColor(BG);
    // If either font asset fails to load, the catch resets both typefaces to the defaults, even
    // when the regular one had already loaded.
    try {
      reg = Typeface.createFromAsset(getAssets(), "fonts/NotoSansArabic-Regular.ttf");
      bold = Typeface.createFromAsset(getAssets(), "fonts/NotoSansArabic-Bold.ttf");
    } catch (Throwable t) { reg = Typeface.DEFAULT; bold = Typeface.DEFAULT_BOLD; }

    ScrollView scroll = new ScrollView(this);
    scroll.setBackgroundColor(BG);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    // Right-to-left layout puts start on the right, so text reads from the right edge.
    root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    root.setPadding(dp(18), dp(28), dp(18), dp(28));
    scroll.addView(root);

    root.addView(txt("الفحص الذاتي", 24, INK, bold, true));
    root.addView(txt("أولامي كاشير · " + SelfCheck.BUILD, 13, MUTED, reg, false));

    List<SelfCheck.R> rows = SelfCheck.run(this);
    int failed = 0;
    // The failure count sets both the summary text and whether it is green or red.
    for (SelfCheck.R r : rows) if (!r.pass) failed++;
    TextView head = txt(failed == 0 ? "كل الفحوص نجحت" : failed + " فحص فشل",
      17, failed == 0 ? GREEN : RED, bold, true);
    // Replaces the 6dp top padding that txt applied, since setPadding overwrites all four sides.
    head.setPadding(0, dp(14), 0, dp(6));
    root.addView(head);

    for (SelfCheck.R r : rows) root.addView(row(r));

    root.addView(txt("النتيجة محفوظة في selfcheck.log جوه بيانات التطبيق.", 12, MUTED, reg, false));

    TextView close = txt("إغلاق", 15, INK, bold, true);
    close.setGravity(Gravity.CENTER);
    close.setPadding(0, dp(16), 0, dp(16));
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(0xFFEDEFF5);
    bg.setCornerRadius(dp(14));
    close.setBackground(bg);
    // Full width, height fitted to the text.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.topMargin = dp(18);
    close.setLayoutParams(lp);
    close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { finish(); }
    });
    root.addView(close);

    setContentView(scroll);
  }

  /**
   * Builds one bordered card per result. The top row holds the name and a colored PASS/FAIL badge,
   * with the detail text underneath.
   */
  private View row(SelfCheck.R r) {
    LinearLayout card = new LinearLayout(this);
    card.setOrientation(LinearLayout.VERTICAL);
    card.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    card.setPadding(dp(14), dp(12), dp(14), dp(12));
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(PANEL);
    bg.setCornerRadius(dp(14));
    bg.setStroke(dp(1), LINE);
    card.setBackground(bg);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = dp(10);
    card.setLayoutParams(lp);

    LinearLayout top = new LinearLayout(this);
    top.setOrientation(LinearLayout.HORIZONTAL);
    top.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    top.setGravity(Gravity.CENTER_VERTICAL);

    TextView state = txt(r.state(), 12, 0xFFFFFFFF, bold, true);
    state.setGravity(Gravity.CENTER);
    state.setPadding(dp(10), dp(4), dp(10), dp(4));
    GradientDrawable sb = new GradientDrawable();
    sb.setColor(r.pass ? GREEN : RED);
    sb.setCornerRadius(dp(8));
    state.setBackground(sb);

    TextView name = txt(r.name, 16, INK, bold, false);
    // Width 0 with weight 1 lets the name take all the space the badge leaves. Under RTL the name
    // sits at the right and the badge at the left edge.
    LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    np.setMarginEnd(dp(10));
    name.setLayoutParams(np);

    top.addView(name);
    top.addView(state);
    card.addView(top);

    TextView detail = txt(r.detail, 13, MUTED, reg, false);
    detail.setPadding(0, dp(6), 0, 0);
    card.addView(detail);
    return card;
  }

  /**
   * When padTop is true, a 6dp top padding is added, and callers that later call setPadding
   * replace it.
   */
  private TextView txt(String s, int sp, int color, Typeface f, boolean padTop) {
    TextView t = new TextView(this);
    t.setText(s);
    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    t.setTextColor(color);
    t.setTypeface(f);
    if (padTop) t.setPadding(0, dp(6), 0, 0);
    return t;
  }

  /**
   * Converts dp to pixels using the display density and truncates the result, e.g. dp(18) gives 36
   * at density 2.0 and 47 at 2.625.
   */
  private int dp(int v) { return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()); }
}
