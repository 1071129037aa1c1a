/*
 * Sets a player portrait on an ImageView, either from a Base64 image string in sprecherCodes or
 * from a bundled drawable chosen by character number, gender and photo style. The static fields
 * are shared state that callers set before calling setSprecherCharFoto, and sprecherCodes is
 * indexed by character number.
 */
package app.skat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import skat.am.stammtisch.frei.R;

public abstract class SprecherImages {
    public static int sprecherGender;
    public static String[] sprecherCodes = new String[3 + 1];
    public static int sprecherIndex;
    public static int fotoStyle;

    /**
     * Character 1 gets a photo by sprecherIndex 0 or 1 and otherwise the stock image. For
     * characters 2 and 3, fotoStyle 2 picks the toon set; for character 2, gender 0 picks the male
     * image. Any other character stays stock.
     */
    private static int getSprecherDrawable(int SpielerChar) {
        AppLog.log("getSprecherFoto "+SpielerChar);

        int result = R.drawable.stock;

        if (SpielerChar == 1) {
            if (sprecherIndex == 0) result = R.drawable.kai_foto;
            if (sprecherIndex == 1) result = R.drawable.conni_foto;
        }

        if (fotoStyle == 2) {
            if (SpielerChar == 2) result = (sprecherGender == 0) ? R.drawable.manfred_foto_toon : R.drawable.marie_foto_toon;
            if (SpielerChar == 3) {
                result = R.drawable.konrad_foto_toon;
            }
        } else {
            if (SpielerChar == 2) result = (sprecherGender == 0) ? R.drawable.manfred_foto : R.drawable.marie_foto;
            if (SpielerChar == 3) {
                result = R.drawable.konrad_foto;
            }
        }

        return result;
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image.
     */
    private static Bitmap decodeImage(String imageStr) {
        byte[] decode = Base64.decode(imageStr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public static void setSpielerImage(ImageView img_foto, String Code64) {
        Bitmap bitmap = SprecherImages.decodeImage(Code64);
        AppLog.log("setSpielerImage code: " + Code64);
        img_foto.setImageBitmap(bitmap);
    }

    public static void setSprecherCharFoto(ImageView img_foto, int SpielerChar) {
        AppLog.log("functions_foto setSprecherCharFoto SpielerChar: " + SpielerChar);

        // A stored code is used for character 1 whenever it is non-empty, but for other characters
        // only under fotoStyle 7; SpielerChar must lie between 0 and 3 to stay inside the array.
        if (sprecherCodes[SpielerChar] != null && !sprecherCodes[SpielerChar].equalsIgnoreCase("") && (fotoStyle == 7 || SpielerChar == 1)) {
            AppLog.log("functions_foto setSprecherCharFoto");
            setSpielerImage(img_foto, sprecherCodes[SpielerChar]);
        } else {
            img_foto.setImageResource(getSprecherDrawable(SpielerChar));
        }
    }
}
