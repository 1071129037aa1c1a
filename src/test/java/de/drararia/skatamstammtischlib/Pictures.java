/*
 * Helpers for tests that draw a whole activity window into a PNG file under target/screens, or
 * produce a small image encoded as Base64 PNG text for stored photo preferences.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a picture of a screen to target/screens/NAME.png (tests run with @GraphicsMode(NATIVE)). */
public final class Pictures {

    public static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0. A window that has not been laid out
        // still gets a 1 by 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // Creates target/screens if it does not exist. An existing file with the same name is
        // overwritten.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** A small magenta picture as a stored photo code (Base64 PNG). */
    public static String photoCode(int width) {
        // The height is always 5 pixels. width must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }
}
