/*
 * Exercises Dialog_Spiel_Activity, the menu for one stored game of a list, with entries to replay,
 * to delete or save, and to comment. The list name sets the title and decides whether entry 2
 * deletes or saves. The saved flag greys out saving and hides the comment entry. A comment is
 * typed into an AlertDialog, trimmed, stored through SavegameStore in the "skatamStammtischFrei"
 * preferences under list name and game number, and shown on the entry. Actions that leave the menu
 * finish it with a result code, while commenting and the already-saved notice keep it open.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.imageId;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.skat.SavegameStore;
import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Dialog_Spiel_ActivityTest {

    /**
     * Game number 4 and name "Grand Hand" stay fixed; list name, comment and saved flag vary per
     * case.
     */
    private static Dialog_Spiel_Activity start(String list, String comment, boolean saved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dialog_Spiel_Activity.class)
                .putExtra("DisplayFaktor", 1.0).putExtra("configSound", false).putExtra("configRueckseite", 2)
                .putExtra("selectedList", list).putExtra("SpielName", "Grand Hand")
                .putExtra("SpielKommentar", comment).putExtra("selectedSpielNr", 4).putExtra("SpielGespeichert", saved);
        return Robolectric.buildActivity(Dialog_Spiel_Activity.class, intent).setup().get();
    }

    private static void assertResult(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
    }

    /**
     * Depth-first search that finds the comment field by type, not by id, and returns the first
     * EditText in the tree, or null if there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Opens the comment dialog from entry 3's text, types the input and presses the given button.
     * It then drains the main looper so any work the listener posted, such as storing and
     * relabelling, has run before the caller asserts.
     */
    private static void comment(Activity a, String input, int button) {
        a.findViewById(R.id.textViewEintrag3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(input);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replayDeleteSave() {
        // List "Serie" appears in the title, and the replay image answers 1.
        Dialog_Spiel_Activity replay = start("Serie", "(V)", false);
        assertEquals("Übungsspiel: Serie", text(replay, R.id.textViewTitle));
        assertEquals("Grand Hand", text(replay, R.id.textViewSpiel));
        assertEquals(R.drawable.stapel_rot, imageId(replay, R.id.imageViewEintrag1));
        replay.findViewById(R.id.imageViewEintrag1).performClick();
        assertResult(replay, 1);

        // In "MeineSpiele", entry 2 deletes and answers 51. The next case shows the same entry in
        // "Serie" saving into Meine Spiele and answering 52.
        Dialog_Spiel_Activity delete = start("MeineSpiele", "", false);
        assertEquals("Mein Spiel:", text(delete, R.id.textViewTitle));
        assertEquals(R.drawable.button_comic_deleteblack, imageId(delete, R.id.imageViewEintrag2));
        delete.findViewById(R.id.imageViewEintrag2).performClick();
        assertResult(delete, 51);

        Dialog_Spiel_Activity save = start("Serie", "", false);
        assertEquals("Spiel speichern\nin [Meine Spiele]", text(save, R.id.textViewEintrag2));
        save.findViewById(R.id.textViewEintrag2).performClick();
        assertResult(save, 52);
    }

    @Test
    public void commentTypedInIsStoredAndShown() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("skatamStammtischFrei", Context.MODE_PRIVATE);
        Dialog_Spiel_Activity a = start("MeineSpiele", "", false);
        assertEquals("Kommentar eingeben.", text(a, R.id.textViewEintrag3));

        // Leading and trailing spaces are trimmed before storing, and commenting does not finish
        // the menu.
        comment(a, "  Gut gereizt ", DialogInterface.BUTTON_POSITIVE);
        Pictures.save(a, "dialog_spiel");
        assertEquals("Gut gereizt", SavegameStore.getSpielKommentar("MeineSpiele", 4, prefs));
        assertEquals("Gut gereizt", text(a, R.id.textViewEintrag3));
        assertFalse(a.isFinishing());

        // A blank input and a cancelled input both leave the stored comment and the label as they
        // were.
        comment(a, "   ", DialogInterface.BUTTON_POSITIVE);
        comment(a, "Verworfen", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Gut gereizt", SavegameStore.getSpielKommentar("MeineSpiele", 4, prefs));
        assertEquals("Gut gereizt", text(a, R.id.textViewEintrag3));

        // Reopening the editor prefills it with the current comment.
        a.findViewById(R.id.textViewEintrag3).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gut gereizt", editText(again.getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void savedSeriesGameStaysOpenAndBackAnswersZero() {
        // With the saved flag set, entry 2 shows "(gespeichert)" with a grey icon. The comment row
        // is INVISIBLE, so it keeps its space.
        Dialog_Spiel_Activity a = start("Serie", "(V) - gespeichert - ", true);
        assertEquals("(gespeichert)", text(a, R.id.textViewEintrag2));
        assertEquals(R.drawable.button_comic_savegray, imageId(a, R.id.imageViewEintrag2));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textViewEintrag3).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageViewEintrag3).getVisibility());

        // Tapping save again only shows a message dialog; the menu stays open.
        a.findViewById(R.id.imageViewEintrag2).performClick();
        assertFalse(a.isFinishing());
        assertEquals("Dieses Spiel befindet sich bereits in [Meine Spiele]",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        a.findViewById(R.id.textViewZurueck).performClick();
        assertResult(a, 0);
    }
}
