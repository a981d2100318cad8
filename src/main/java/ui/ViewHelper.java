package ui;

import java.util.Locale;

/**
 * Number formats of the me tab.
 */
public class ViewHelper {
    /** Coins as shown: in full below 10000, then in units of 10000 (万) with two decimals. */
    public static String formatCoins(int coins) {
        if (coins < 10000) {
            return String.valueOf(coins);
        }
        return String.format(Locale.US, "%.2f万", coins / 10000.0);
    }
}
