/*
 * Builds the plain-text receipt for one sale as a single String. Both build overloads share one
 * layout: a header with the sale number and formatted time, the item lines parsed from a
 * newline-separated string, a rule, the money lines and a footer naming the payment method. The
 * shorter overload prints only the given total. The longer one derives the discount, net, tax and
 * total through Money, and prints the discount and tax lines only when they are positive.
 */
package com.welvitix.cash;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Receipt text, built as a plain String. Lines are kept short. */
public class Receipt {

    public static String build(long saleId, long soldAt, double total,
                               String payment, String items) {
        StringBuilder b = header(saleId, soldAt);
        b.append(itemsText(items));
        b.append("----------------\n");
        b.append("الإجمالي: ").append(Fmt.money(total)).append('\n');
        b.append(footer(payment));
        return b.toString();
    }

    /** With discount and tax breakdown. */
    public static String build(long saleId, long soldAt, double subtotal,
                               double discountPercent, double taxPercent,
                               String payment, String items) {
        // All four amounts come from the same three inputs through Money; the code below only
        // chooses which of them to print.
        double disc = Money.discount(subtotal, discountPercent);
        double net = Money.net(subtotal, discountPercent);
        double tax = Money.tax(subtotal, discountPercent, taxPercent);
        double total = Money.total(subtotal, discountPercent, taxPercent);
        StringBuilder b = header(saleId, soldAt);
        b.append(itemsText(items));
        b.append("----------------\n");
        b.append("المجموع: ").append(Fmt.money(subtotal)).append('\n');
        if (disc > 0) {
            b.append("الخصم ").append(Fmt.money(discountPercent))
                    .append("%: -").append(Fmt.money(disc)).append('\n');
            b.append("الصافي: ").append(Fmt.money(net)).append('\n');
        }
        if (tax > 0) {
            b.append("الضريبة ").append(Fmt.money(taxPercent))
                    .append("%: ").append(Fmt.money(tax)).append('\n');
        }
        b.append("الإجمالي: ").append(Fmt.money(total)).append('\n');
        b.append(footer(payment));
        return b.toString();
    }

    private static StringBuilder header(long saleId, long soldAt) {
        StringBuilder b = new StringBuilder();
        b.append("سنبلة كاشير\n");
        b.append("فاتورة رقم ").append(Fmt.num((int) saleId)).append('\n');
        b.append("التاريخ: ")
                .append(Fmt.ar(new SimpleDateFormat("yyyy/MM/dd HH:mm")
                        .format(new Date(soldAt)))).append('\n');
        b.append("----------------\n");
        return b;
    }

    private static String footer(String payment) {
        return "الدفع: " + payment + "\nشكرًا لتعاملكم معنا";
    }

    /**
     * items must not be null. Each non-blank line needs at least four '|'-separated fields: the
     * first is ignored, then quantity, unit price and label. The split limit of 4 keeps any
     * further '|' inside the label. For example "x|2|3.5|Tea" prints Tea × 2 with the money form
     * of 7.0. Lines with too few fields, or with a non-numeric quantity or price, are skipped.
     * When no line is printed, a placeholder line is added instead.
     */
    private static String itemsText(String items) {
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (String line : items.split("\n")) {
            if (line.trim().length() == 0) continue;
            String[] f = line.split("\\|", 4); // field 1 = qty, field 2 = unit price, field 3 = label
            if (f.length < 4) continue;
            try {
                int qty = Integer.parseInt(f[1].trim());
                double price = Double.parseDouble(f[2].trim());
                b.append(f[3]).append(" × ").append(Fmt.num(qty))
                        .append(" = ").append(Fmt.money(price * qty)).append('\n');
                n++;
            } catch (NumberFormatException e) { /* skip malformed line */ }
        }
        if (n == 0) b.append("(مفيش أصناف في الفاتورة)\n");
        return b.toString();
    }
}
