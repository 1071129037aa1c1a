/*
 * Static lookups shared by the screen tests: they find a view by its onClick handler, its shown
 * text or its id, and read its text or the resource behind its drawable.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finds and reads the views of a screen, shared by the screens' tests. */
public final class Views {

    /** The view that the layout wires to an android:onClick handler. */
    public static View byHandler(View v, String handler) {
        // A layout's android:onClick installs the framework's DeclaredOnClickListener, whose
        // private mMethodName is read by reflection, so the match depends on those internal names.
        View.OnClickListener l = shadowOf(v).getOnClickListener();
        if (l != null && l.getClass().getSimpleName().equals("DeclaredOnClickListener")
                && handler.equals(ReflectionHelpers.getField(l, "mMethodName"))) return v;
        // The search goes depth-first, parent before children, and the first match in child order
        // wins; null comes back when no view has the handler.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byHandler(((ViewGroup) v).getChildAt(i), handler);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ArrayList<View> withText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
        // longer label can match as well.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The first view that shows the text. */
    public static View byText(Activity a, String text) {
        // An empty match list throws IndexOutOfBoundsException here.
        return withText(a, text).get(0);
    }

    /** Clicks the one view that shows the text. */
    public static void click(Activity a, String text) {
        ArrayList<View> found = withText(a, text);
        assertEquals(text, 1, found.size());
        // performClick returns true only when a click listener ran, so a view without one fails
        // this check.
        assertTrue(found.get(0).performClick());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The resource id of the drawable that the ImageView shows. */
    public static int imageId(Activity a, int id) {
        // getCreatedFromResId is Robolectric's record of the resource id the drawable was loaded
        // from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The resource name of the drawable that the ImageView shows. */
    public static String imageName(Activity a, int id) {
        return a.getResources().getResourceEntryName(imageId(a, id));
    }

    public static int centre(Bitmap b) {
        // Integer halving picks the lower-right of the middle four pixels on even sizes: a 4x4
        // bitmap is read at (2, 2).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
