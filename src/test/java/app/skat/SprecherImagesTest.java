/*
 * Pins how SprecherImages.setSprecherCharFoto picks a picture from its static fields. The
 * character number, fotoStyle, sprecherGender and sprecherIndex select a bundled drawable, and a
 * code in sprecherCodes can replace it with a photo. Since these fields are shared statics, reset
 * clears them before each test. Drawables are checked by the resource id Robolectric recorded,
 * photos by bitmap width: as the checks show, photoCode(n) gives a photo n pixels wide.
 */
package app.skat;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import de.drararia.skatamstammtischlib.Pictures;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SprecherImagesTest {

    /**
     * One view for all calls; each call replaces its drawable.
     */
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    @Before
    public void reset() {
        // Four slots, so characters 1 to 3 index directly; a null entry means no stored photo.
        SprecherImages.sprecherCodes = new String[4];
        SprecherImages.fotoStyle = 0;
        SprecherImages.sprecherGender = 0;
        SprecherImages.sprecherIndex = 0;
    }

    private int shown(int character) {
        SprecherImages.setSprecherCharFoto(view, character);
        // Works only for drawables created from a resource id; stored photos are checked through
        // photoWidth.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int photoWidth(int character) {
        SprecherImages.setSprecherCharFoto(view, character);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void picturesByStyleAndGenderAndAStoredPhotoInTheirPlace() {
        // Character 2's picture follows sprecherGender, and style 2 switches to the toon set.
        assertEquals(R.drawable.manfred_foto, shown(2));
        SprecherImages.sprecherGender = 1;
        assertEquals(R.drawable.marie_foto, shown(2));
        SprecherImages.fotoStyle = 2;
        assertEquals(R.drawable.marie_foto_toon, shown(2));
        // Character 1's own stored photo wins even in style 2, unlike the codes of characters 2
        // and 3.
        SprecherImages.sprecherCodes[1] = Pictures.photoCode(7);
        assertEquals(7, photoWidth(1));
    }

    @Test
    public void eachCharacterHasItsPictureAndUnknownOnesTheStockPicture() {
        assertEquals(R.drawable.kai_foto, shown(1));
        assertEquals(R.drawable.konrad_foto, shown(3));
        assertEquals(R.drawable.stock, shown(0));
        // sprecherIndex chooses between character 1's pictures; index 2 has none and falls back to
        // stock, also in toon style.
        SprecherImages.sprecherIndex = 1;
        assertEquals(R.drawable.conni_foto, shown(1));
        SprecherImages.sprecherIndex = 2;
        assertEquals(R.drawable.stock, shown(1));
        SprecherImages.fotoStyle = 2;
        assertEquals(R.drawable.manfred_foto_toon, shown(2));
        assertEquals(R.drawable.konrad_foto_toon, shown(3));
        assertEquals(R.drawable.stock, shown(1));
    }

    @Test
    public void storedPhotosOfOtherCharactersShowOnlyInPhotoStyle7() {
        // An empty code counts as none and keeps the bundled picture.
        SprecherImages.sprecherCodes[1] = "";
        assertEquals(R.drawable.kai_foto, shown(1));
        SprecherImages.sprecherCodes[2] = Pictures.photoCode(9);
        SprecherImages.sprecherCodes[3] = Pictures.photoCode(11);
        assertEquals(R.drawable.manfred_foto, shown(2));
        // Only style 7 lets the codes of characters 2 and 3 replace their pictures.
        SprecherImages.fotoStyle = 7;
        assertEquals(9, photoWidth(2));
        assertEquals(11, photoWidth(3));
    }
}
