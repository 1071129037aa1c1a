/*
 * Checks startseiteActivity, the "what is new" page, in free ad mode. Its title must name the
 * version read from the manifest, and each of its three buttons must finish the page: mail and
 * store each start one outside intent first, while close starts none. The second test checks that
 * a tap on the card itself keeps the page open while a tap outside it closes it, and that a
 * missing mail app shows a toast.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.byText;
import static de.drararia.skatamstammtischlib.Views.text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class startseiteActivityTest {

    /**
     * Sound and button sound are on and isFreeAdMode is true. In this setup the premium ad-free
     * layout is expected to stay hidden.
     */
    private static startseiteActivity page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), startseiteActivity.class)
                .putExtra("configSound", true).putExtra("configMitButtonSound", true).putExtra("isFreeAdMode", true);
        return Robolectric.buildActivity(startseiteActivity.class, intent).setup().get();
    }

    /**
     * Reads the manifest from a path relative to the working directory, so tests must run from the
     * module root. The regex takes the first versionName attribute, and the assertTrue fails the
     * test when there is none.
     */
    private static String versionName() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("android:versionName=\"([^\"]+)\"").matcher(manifest);
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void showsWhatIsNewAndOffersMailStoreAndClose() throws Exception {
        String version = versionName();
        startseiteActivity p = page();
        Pictures.save(p, "startseite");
        assertEquals("Was ist neu in Version " + version + "?",
                text(p, R.id.tvNeuVersionTitle));
        assertEquals(View.GONE, p.findViewById(R.id.LayoutPremiumInAppWerbefrei).getVisibility());

        byText(p, "Feedback per E-Mail").performClick();
        Intent mail = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@cardgame.example", mail.getDataString());
        // The subject must end with " Free Kommentar " followed by the manifest version, which
        // ties the mail to the installed version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Free Kommentar " + version));
        assertTrue(p.isFinishing());

        // Each button finishes the page, so a fresh page is built for every button.
        p = page();
        byText(p, "Im Store bewerten").performClick();
        Intent store = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=skat.am.stammtisch.frei", store.getDataString());
        assertTrue(p.isFinishing());

        p = page();
        byText(p, "Schließen").performClick();
        assertNull(shadowOf(p).getNextStartedActivity());
        assertTrue(p.isFinishing());
    }

    @Test
    public void tapOnTheCardKeepsThePageAndMailWithoutMailAppShowsAHint() {
        startseiteActivity p = page();
        // The card is the parent of the title. Its own click listener consumes the tap without
        // closing, while the view two levels above the card closes the page.
        View card = (View) p.findViewById(R.id.tvNeuVersionTitle).getParent();
        assertTrue(card.performClick());
        assertFalse(p.isFinishing());
        assertTrue(((View) card.getParent().getParent()).performClick());
        assertTrue(p.isFinishing());

        // With checkActivities on, startActivity fails when no app can handle the intent. The page
        // then shows the toast "Email nicht möglich." and still finishes. The setting holds for
        // the rest of this test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        p = page();
        byText(p, "Feedback per E-Mail").performClick();
        assertEquals("Email nicht möglich.", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }
}
