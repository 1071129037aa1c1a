/*
 * Robolectric tests for the series-end podium. setUp resets the static SprecherImages fields that
 * decide which picture a player gets. start() launches the screen with the Dauerramsch flag, the
 * player number for each place, and fixed names and points per place. The tests read the title,
 * names, amounts and pictures for places 1 to 3 and press Weiter.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static de.drararia.skatamstammtischlib.Views.imageId;
import static de.drararia.skatamstammtischlib.Views.text;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurnierEndeActivityTest {

    @Before
    public void setUp() {
        // The fields are static and shared between tests, so each test starts from the same
        // settings; the new array holds four null codes.
        SprecherImages.sprecherGender = 1;
        SprecherImages.fotoStyle = 0;
        SprecherImages.sprecherIndex = 0;
        SprecherImages.sprecherCodes = new String[4];
    }

    /**
     * first, second and third are player numbers for places 1 to 3, while names and points are
     * given per place, not per player.
     */
    private static TurnierEndeActivity start(boolean ramsch, int first, int second, int third) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnierEndeActivity.class)
                .putExtra("DisplayFaktor", 1.0).putExtra("configSound", false).putExtra("configMitButtonSound", false)
                .putExtra("isDauerramsch", ramsch)
                .putExtra("SpielerPos1", first).putExtra("SpielerPos2", second).putExtra("SpielerPos3", third)
                .putExtra("TurnierSpielerSpielwertPunkteSpielerPos1", 540)
                .putExtra("TurnierSpielerSpielwertPunkteSpielerPos2", 120)
                .putExtra("TurnierSpielerSpielwertPunkteSpielerPos3", -80)
                .putExtra("SpielerNameSpielerPos1", "Kai").putExtra("SpielerNameSpielerPos2", "Marie")
                .putExtra("SpielerNameSpielerPos3", "Konrad");
        return Robolectric.buildActivity(TurnierEndeActivity.class, intent).setup().get();
    }

    @Test
    public void podiumWithNamesPointsAndPictures() throws Exception {
        TurnierEndeActivity a = start(false, 1, 2, 3);
        Pictures.save(a, "turnierende");

        assertEquals("Serien Gewinner", text(a, R.id.textViewsTitle));
        assertEquals("Kai", text(a, R.id.textViewsNamePlatz1));
        assertEquals("540", text(a, R.id.textViewsBetragPlatz1));
        assertEquals("Marie", text(a, R.id.textViewsNamePlatz2));
        assertEquals("120", text(a, R.id.textViewsBetragPlatz2));
        assertEquals("Konrad", text(a, R.id.textViewsNamePlatz3));
        assertEquals("-80", text(a, R.id.textViewsBetragPlatz3));
        // With no codes set, players 1, 2 and 3 on places 1 to 3 show their built-in photos.
        assertEquals(R.drawable.kai_foto, imageId(a, R.id.imageViewsPlatz1));
        assertEquals(R.drawable.marie_foto, imageId(a, R.id.imageViewsPlatz2));
        assertEquals(R.drawable.konrad_foto, imageId(a, R.id.imageViewsPlatz3));
        // With DisplayFaktor 1.0 the photos are laid out 81 pixels wide and high.
        assertEquals(81, a.findViewById(R.id.imageViewsPlatz1).getWidth());
        assertEquals(81, a.findViewById(R.id.imageViewsPlatz3).getHeight());

        a.findViewById(R.id.imageViewsButtonWeiter).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dauerramschTitleAndPlayerPhoto() {
        // Player 1 gets a picture code, and the screen shows a bitmap made from it, one pixel
        // wide, instead of a drawable resource.
        SprecherImages.sprecherCodes[1] = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // Places 1 to 3 hold players 3, 1 and 0: player 3 shows konrad_foto, player 1 the coded
        // bitmap and player 0 the stock drawable.
        TurnierEndeActivity a = start(true, 3, 1, 0);

        // Dauerramsch changes the title from Serien Gewinner to Ramsch Meister.
        assertEquals("Ramsch Meister", text(a, R.id.textViewsTitle));
        assertEquals(R.drawable.konrad_foto, imageId(a, R.id.imageViewsPlatz1));
        assertEquals(1, ((android.graphics.drawable.BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewsPlatz2))
                .getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.stock, imageId(a, R.id.imageViewsPlatz3));
    }
}
