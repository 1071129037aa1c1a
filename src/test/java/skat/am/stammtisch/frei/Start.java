/*
 * Depends on MainSkatActivity starting another activity during setup. The intent it recorded is
 * replayed into a second Robolectric activity, so that screen gets the same extras. printTexts
 * walks only the visible part of that screen's view tree, and Pictures.save writes the image and
 * returns its file.
 */
package skat.am.stammtisch.frei;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import de.drararia.skatamstammtischlib.MainSkatActivity;
import de.drararia.skatamstammtischlib.Pictures;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does: launches MainSkatActivity, follows the screen
 * that it opens, prints that screen's texts and writes its picture to target/screens/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainSkatActivity.class).setup().get();
        // Returns null if the main activity started nothing, and then the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(main).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();

        System.out.println("Screen: " + screenClass.getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        File png = Pictures.save(screen, "start");
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order. A view that is INVISIBLE or GONE is skipped together with
     * all its children, and empty texts are left out. Buttons are TextViews, so their labels are
     * printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
