package de.drararia.skatamstammtischlib;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Finds the view that the layout wires to an android:onClick handler. */
public final class Handlers {

    public static View byHandler(View v, String handler) {
        View.OnClickListener l = shadowOf(v).getOnClickListener();
        if (l != null && l.getClass().getSimpleName().equals("DeclaredOnClickListener")
                && handler.equals(ReflectionHelpers.getField(l, "mMethodName"))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byHandler(((ViewGroup) v).getChildAt(i), handler);
                if (found != null) return found;
            }
        }
        return null;
    }
}
