/*
 * Static helpers used across the screens. Every log method funnels into write, which prints under
 * one tag and swallows runtime failures. Card and suit ids index two fixed drawable tables, and
 * out-of-range ids fall back to the first entry. The other methods place and rotate views, format
 * hundredths as amounts, read the version name and today's date, and fold seat numbers into the
 * seats 1 to 3.
 */
package app.skat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Calendar;

import de.drararia.skatamstammtischlib.SkatCardRules;
import skat.am.stammtisch.frei.R;

/**
 * Static helpers shared by the screens and the card rules: logging, int-array helpers,
 * card and suit images, view placement, amounts and dates. Never instantiated.
 */
public abstract class AppLog {

    private static final String TAG = "Skat";

    /** One drawable per card id; id 0 is the empty card. */
    private static final int[] cardImages = {R.drawable.k0, R.drawable.k1, R.drawable.k2, R.drawable.k3,
            R.drawable.k4, R.drawable.k5, R.drawable.k6, R.drawable.k7, R.drawable.k8, R.drawable.k9,
            R.drawable.k10, R.drawable.k11, R.drawable.k12, R.drawable.k13, R.drawable.k14, R.drawable.k15,
            R.drawable.k16, R.drawable.k17, R.drawable.k18, R.drawable.k19, R.drawable.k20, R.drawable.k21,
            R.drawable.k22, R.drawable.k23, R.drawable.k24, R.drawable.k25, R.drawable.k26, R.drawable.k27,
            R.drawable.k28, R.drawable.k29, R.drawable.k30, R.drawable.k31, R.drawable.k32};

    /** Suit icons, index 1 Eichel, 2 Laub, 3 Herz, 4 Schell. */
    private static final int[] suitImages = {R.drawable.f5, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4};

    /**
     * The eight log methods differ only in level: log, debug and logDebug use DEBUG; info and
     * logInfo use INFO; logWarning uses WARN; error and logError use ERROR.
     */
    public static void log(String message) { write(Log.DEBUG, message); }
    public static void debug(String message) { write(Log.DEBUG, message); }
    public static void logDebug(String message) { write(Log.DEBUG, message); }
    public static void info(String message) { write(Log.INFO, message); }
    public static void logInfo(String message) { write(Log.INFO, message); }
    public static void logWarning(String message) { write(Log.WARN, message); }
    public static void error(String message) { write(Log.ERROR, message); }
    public static void logError(String message) { write(Log.ERROR, message); }

    private static void write(int level, String message) {
        try {
            // String.valueOf turns a null message into the text "null", so Log.println never gets
            // null.
            Log.println(level, TAG, String.valueOf(message));
        } catch (RuntimeException e) {
            // logging never breaks the caller
        }
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int[] a, int v) {
        for (int x : a) {
            if (x == v) return true;
        }
        return false;
    }

    public static int[] concat(int[] a, int[] b) {
        // Copies a, zero-padded to the joined length, then overwrites the tail with b; e.g. {1,2}
        // and {3} give {1,2,3}.
        int[] res = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, res, a.length, b.length);
        return res;
    }

    public static int[] removeCard(int[] a, int card) {
        // Drops every occurrence of card, not just the first, and keeps the order of the rest;
        // e.g. {4,7,4} without 4 gives {7}.
        return Arrays.stream(a).filter(x -> x != card).toArray();
    }

    public static String suitName(int suit) {
        return SkatCardRules.getSuitNameOf(suit);
    }

    public static int getCardImageRes(int card) {
        // Ids outside 0..32 show the empty card instead of throwing.
        return (card >= 0 && card < cardImages.length) ? cardImages[card] : cardImages[0];
    }

    /**
     * Three aliases with the same result as getCardImageRes.
     */
    public static int getCardImageResource(int card) { return getCardImageRes(card); }
    public static int getCardDrawable(int card) { return getCardImageRes(card); }
    public static int cardResourceId(int card) { return getCardImageRes(card); }

    public static int getSuitImageResource(int suit) {
        // Suit 0 and any value outside 1..4 get the icon at index 0.
        return (suit >= 1 && suit <= 4) ? suitImages[suit] : suitImages[0];
    }

    /** Shows the drawable as a bitmap turned by degrees. */
    public static void setCardImage(Resources res, ImageView view, int drawableId, int degrees) {
        // A new bitmap is decoded on every call. createBitmap maps the rectangle through the
        // rotation, so 90 or 270 degrees swap width and height; true turns on filtering.
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        view.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Puts the view's top-left corner at x, y pixels of its parent; y comes first. */
    public static void positionView(View view, double y, double x) {
        // The parameter order is y then x, while the view takes them through separate setters.
        view.setX((float) x);
        view.setY((float) y);
    }

    public static void setVisible(View view, boolean visible) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** An amount in hundredths with a decimal comma; 0 gives "0". */
    public static String formatAmount(int amount) {
        // Only zero has no decimal part.
        if (amount == 0) return "0";
        int abs = Math.abs(amount);
        // Splitting off the sign keeps the remainder non-negative; e.g. -1234 gives "-12,34" and 5
        // gives "0,05".
        return (amount < 0 ? "-" : "") + (abs / 100) + "," + String.format("%02d", abs % 100);
    }

    public static String getAppVersion(Context context) {
        try {
            // Any failure, such as an unknown package, yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getYear() { return Calendar.getInstance().get(Calendar.YEAR); }
    /**
     * Calendar months start at 0, hence the +1.
     */
    public static int getMonth() { return Calendar.getInstance().get(Calendar.MONTH) + 1; }
    public static int getDay() { return Calendar.getInstance().get(Calendar.DAY_OF_MONTH); }

    public static int getNextPlayer(int player) {
        // Cycles the seats 1→2→3→1; 0 also gives 1, and 4 gives 2.
        return (player % 3) + 1;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A stored dealer value as the seat 1 to 3; nothing stored (0 or less) stays as it is. */
    public static int normalize(int storedDealer) {
        // e.g. 4 gives 1, 5 gives 2 and 6 gives 3.
        return storedDealer <= 0 ? storedDealer : (storedDealer - 1) % 3 + 1;
    }

    public static int mapGeber(int storedDealer) { return normalize(storedDealer); }

    /** Nothing locks a comic: rows 1 to 5 of the grid are unlocked. */
    public static boolean isComicUnlocked(int row) {
        // Row 0 and anything above 5 count as locked.
        return row >= 1 && row <= 5;
    }
}
