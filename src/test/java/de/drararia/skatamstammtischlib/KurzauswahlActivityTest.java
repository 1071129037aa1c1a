/*
 * Walks KurzauswahlActivity, a seven-page quick setup whose title ends in "n/7". A first tap on an
 * entry marks it. A second tap on the same entry moves to the next page. Choices land in the
 * preference file named by the configSharedPreferenceName extra. Weiter and Zurueck page without
 * choosing. Weiter on the final "Fertig!" page, or Close, finishes with result 0. Tests read the
 * page from the title, so every step checks exactly where the wizard is.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.imageName;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KurzauswahlActivityTest {

    private static final String PREFS = "kurzauswahl_test";

    /**
     * Pages back with Zurueck until page 1, so each test starts from the same page whatever page
     * the activity opens on.
     */
    private static KurzauswahlActivity startOnPage1() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KurzauswahlActivity.class)
                .putExtra("DisplayFaktor", 1.0)
                .putExtra("configSound", false)
                .putExtra("configSharedPreferenceName", PREFS);
        KurzauswahlActivity a = Robolectric.buildActivity(KurzauswahlActivity.class, intent).setup().get();
        while (page(a) > 1) a.findViewById(R.id.imageViewZurueck).performClick();
        return a;
    }

    /**
     * Takes the digit after the last ": " before "/7"; (?s) lets .* match across line breaks.
     * Example: "...: 3/7" gives 3. Only one digit is read, which is enough for seven pages.
     */
    private static int page(Activity a) {
        String title = text(a, R.id.textViewTitle);
        return Integer.parseInt(title.replaceAll("(?s).*: (\\d)/7$", "$1"));
    }

    /**
     * Taps once, and again if the page did not change, so it works whether or not the entry was
     * already marked. It must end exactly one page further.
     */
    private static void choose(Activity a, int entryLayout) {
        int before = page(a);
        a.findViewById(entryLayout).performClick();
        if (page(a) == before) a.findViewById(entryLayout).performClick();
        assertEquals(before + 1, page(a));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Test
    public void sevenPagesWriteTheChoicesIntoTheNamedSettingsFile() throws Exception {
        KurzauswahlActivity a = startOnPage1();
        choose(a, R.id.layoutEintrag3);
        choose(a, R.id.layoutEintrag1);
        // Lets posted UI work finish before the picture is saved.
        shadowOf(Looper.getMainLooper()).idle();
        Pictures.save(a, "kurzauswahl");
        choose(a, R.id.layoutEintrag1);
        choose(a, R.id.layoutEintrag2);
        choose(a, R.id.layoutEintrag3);
        choose(a, R.id.layoutEintrag1);
        assertEquals("Fertig!", text(a, R.id.textViewFrage));

        // On the "Fertig!" page Weiter finishes with 0. The keys below were written by the six
        // choices, and the voice is stored as a StimmenKonfig constant rather than an entry index.
        a.findViewById(R.id.imageViewWeiter).performClick();
        assertEquals(0, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        SharedPreferences p = prefs();
        assertEquals(0, p.getInt("configBlatt", -1));
        assertEquals(1, p.getInt("configBackground", -1));
        assertEquals(0, p.getInt("configSpieler2Typ", -1));
        assertEquals(StimmenKonfig.mannStimme, p.getInt("configSpieler2TypStimme", -1));
        assertEquals(1, p.getInt("configSpieler1Typ", -1));
        assertEquals(1, p.getInt("configLevel", -1));
        assertTrue(p.getBoolean("configAlleWeiterRamsch", false));
    }

    @Test
    public void firstTapSelectsSecondAdvancesPortraitsFollowTableLastPageOnlyRedraws() {
        KurzauswahlActivity a = startOnPage1();
        // Zurueck is invisible on page 1 and becomes visible once the wizard moves on.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageViewZurueck).getVisibility());
        a.findViewById(R.id.textViewWeiter).performClick();
        assertEquals(2, page(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewZurueck).getVisibility());
        choose(a, R.id.layoutEintrag2);
        // After entry 2 on page 2, page 3 shows manfred_foto_toon, and its third row is INVISIBLE
        // with its image GONE.
        assertEquals("manfred_foto_toon", imageName(a, R.id.imageViewEintrag1));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layoutEintrag3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.imageViewEintrag3).getVisibility());

        // Back on page 2, the stored entry 2 carries the translucent mark colour. The first tap on
        // entry 1 stores configBackground 1 at once and moves the mark without changing the page;
        // the second tap advances.
        a.findViewById(R.id.imageViewZurueck).performClick();
        assertEquals(Color.argb(60, 100, 100, 0), ((ColorDrawable) a.findViewById(R.id.layoutEintrag2).getBackground()).getColor());
        a.findViewById(R.id.layoutEintrag1).performClick();
        assertEquals(2, page(a));
        assertEquals(1, prefs().getInt("configBackground", -1));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) a.findViewById(R.id.layoutEintrag2).getBackground()).getColor());
        a.findViewById(R.id.layoutEintrag1).performClick();
        assertEquals(3, page(a));
        // With entry 1 on page 2, the page-3 portrait switches to manfred_foto, so the portraits
        // follow the earlier choice.
        assertEquals("manfred_foto", imageName(a, R.id.imageViewEintrag1));
        choose(a, R.id.layoutEintrag2);
        assertEquals(1, prefs().getInt("configSpieler2Typ", -1));
        // Entry 2 on page 3 stores type 1 with the female voice constant.
        assertEquals(StimmenKonfig.frauStimme, prefs().getInt("configSpieler2TypStimme", -1));

        while (page(a) < 7) a.findViewById(R.id.imageViewWeiter).performClick();
        a.findViewById(R.id.layoutEintrag1).performClick();
        a.findViewById(R.id.layoutEintrag2).performClick();
        assertEquals(7, page(a));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.imageViewClose).performClick();
        assertEquals(0, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
