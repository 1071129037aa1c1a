/*
 * Checks the options screen against a separate preference file whose name is passed in the intent.
 * It covers loading stored values into the widgets, writing changes back when the activity pauses,
 * taking a photo from the gallery activity, the dialog that resets the bock counters, and the
 * in-app purchase button online and offline. Dialog buttons post their effects to the main looper,
 * so idle must run before the results are checked. Some values live both in preferences and in
 * static fields on MainSkatActivity, and the reset test sets and checks both.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.byText;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SKOptionsActivityTest {

    /**
     * The preference file name passed to the screen. Writes must go here and not into the default
     * file.
     */
    private static final String FILE = "einstellungenTest";

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume it to
     * trigger the write-back.
     */
    private static ActivityController<SKOptionsActivity> options(boolean freeAdMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SKOptionsActivity.class)
                .putExtra("configSharedPreferenceName", FILE).putExtra("configSound", false)
                .putExtra("isFreeAdMode", freeAdMode).putExtra("isDauerramsch", false)
                .putExtra("inApp_iniIsWerbefrei", false);
        return Robolectric.buildActivity(SKOptionsActivity.class, intent).setup();
    }

    /**
     * Runs tasks queued on the main looper, such as dialog dismissal and posted button effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheNamedFileAndWritesChangesBackOnPause() throws Exception {
        // configSort 1 must select the black-red sort, and configTarifPunkt 50 must show as "50ct"
        // in the rate spinner.
        prefs(FILE).edit().putInt("configSort", 1).putString("configSpielerName1", "Anna")
                .putBoolean("configAugenAnzeigen", true).putInt("configTarifPunkt", 50)
                .putString("configTarifEinheit", "€").putInt("configLevel", 1).commit();
        ActivityController<SKOptionsActivity> c = options(false);
        SKOptionsActivity a = c.get();
        Pictures.save(a, "skoptions");

        assertTrue(((RadioButton) a.findViewById(R.id.RadioButton_optionPage_SchwarzRot)).isChecked());
        assertFalse(((RadioButton) a.findViewById(R.id.RadioButton_optionPage_SortNormal)).isChecked());
        EditText name = a.findViewById(R.id.editText_optionPage_spielername);
        assertEquals("Anna", name.getText().toString());
        CheckBox augen = a.findViewById(R.id.checkBox_optionPage_AugenAnzeigen);
        assertTrue(augen.isChecked());
        assertEquals("50ct", ((Spinner) a.findViewById(R.id.spinnerTarif)).getSelectedItem());
        assertEquals("€", ((Spinner) a.findViewById(R.id.spinnerTarifEinheit)).getSelectedItem());
        // The cost dialog checkbox is enabled for the stored level 1.
        assertTrue(a.findViewById(R.id.checkBox_optionPage_WasKostetsDialog).isEnabled());

        // Switching to unsorted clears the black-red choice. Together with the checkbox click and
        // the name edit, this is written back only when the activity pauses.
        a.findViewById(R.id.RadioButton_optionPage_Unsortiert).performClick();
        assertFalse(((RadioButton) a.findViewById(R.id.RadioButton_optionPage_SchwarzRot)).isChecked());
        augen.performClick();
        name.setText("Bert");
        c.pause();

        SharedPreferences saved = prefs(FILE);
        // Unsorted is stored as 0, and the values left untouched keep their stored numbers.
        assertEquals(0, saved.getInt("configSort", -1));
        assertEquals("Bert", saved.getString("configSpielerName1", null));
        assertFalse(saved.getBoolean("configAugenAnzeigen", true));
        assertEquals(50, saved.getInt("configTarifPunkt", -1));
        assertEquals("€", saved.getString("configTarifEinheit", null));
        assertEquals(1, saved.getInt("configLevel", -1));
        // The default preference file must stay empty, which shows the screen used only the file
        // named in the intent.
        assertTrue(prefs(SkatConstants.defaultTitle).getAll().isEmpty());
    }

    @Test
    public void photoComesBackFromTheGalleryAndIsSavedAsPlayerOnesCode() {
        ActivityController<SKOptionsActivity> c = options(false);
        SKOptionsActivity a = c.get();
        ImageView photo = a.findViewById(R.id.imageView_FotoSpieler1);
        photo.performClick();
        // The photo tap starts the gallery with request code 727. The gallery uses its own fixed
        // preference file, and no image is preselected.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(727, gallery.requestCode);
        assertEquals(FotoGalerieActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals("skatamStammtischFrei", gallery.intent.getStringExtra("SharedPreferencesName"));
        assertEquals("", gallery.intent.getStringExtra("selectedSpielerImage"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String code = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        // The gallery hands back its choice through its own preference file, under
        // currentFotoCodeKey, before the result arrives.
        prefs("skatamStammtischFrei").edit().putString(FotoGalerieActivity.currentFotoCodeKey, code).commit();

        // A cancelled result leaves player 1's photo code empty, which is written back as an empty
        // string on pause.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        c.pause();
        assertEquals("", prefs(FILE).getString("SpielerFotoSharedCode1", null));

        // Resumed first so the later pause is a valid lifecycle step.
        c.resume();
        // With RESULT_OK the stored code is decoded and shown. The 6 by 4 size proves the
        // gallery's image was used.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        c.pause();
        assertEquals(code, prefs(FILE).getString("SpielerFotoSharedCode1", null));
    }

    @Test
    public void bockResetAsksAndOnlyJaZeroesTheCounters() {
        // The counters are set both in the file and in the static fields, because the reset works
        // on both.
        prefs(FILE).edit().putInt("AnzBockRunden", 3).putInt("anzahl_Bock", 2).putInt("anzahl_Ramsch", 1).commit();
        MainSkatActivity.anzBockRunden = 3;
        MainSkatActivity.anzahlBock = 2;
        MainSkatActivity.anzahlRamsch = 1;
        SKOptionsActivity a = options(false).get();
        View reset = byText(a, "Bockrunden zurücksetzen");

        reset.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alle laufenden Bock- und Ramschrunden komplett beenden?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // "Nein" only closes the dialog, and both the stored and the static counter keep 3.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs(FILE).getInt("AnzBockRunden", -1));
        assertEquals(3, MainSkatActivity.anzBockRunden);

        reset.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "Ja" sets all three counters to 0 in the file and in the static fields, and the options
        // screen stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, prefs(FILE).getInt("AnzBockRunden", -1));
        assertEquals(0, prefs(FILE).getInt("anzahl_Bock", -1));
        assertEquals(0, prefs(FILE).getInt("anzahl_Ramsch", -1));
        assertEquals(0, MainSkatActivity.anzBockRunden + MainSkatActivity.anzahlBock + MainSkatActivity.anzahlRamsch);
        assertFalse(a.isFinishing());
    }

    @Test
    public void inAppButtonAnswers421OnlineOrAfterTheOfflineHint() {
        // Without free ad mode the premium section is hidden.
        assertEquals(View.GONE, options(false).get().findViewById(R.id.layout_inAPPPremium).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network counts as online for the purchase button.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SKOptionsActivity online = options(true).get();
        assertEquals(View.VISIBLE, online.findViewById(R.id.layout_inAPPPremium).getVisibility());
        byText(online, "Werbefrei kaufen").performClick();
        // Online, the button shows no dialog and finishes at once with 421.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(421, shadowOf(online).getResultCode());
        assertTrue(online.isFinishing());

        // Offline, the button first shows a hint, and the screen stays open until the hint is
        // closed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SKOptionsActivity offline = options(true).get();
        byText(offline, "Werbefrei kaufen").performClick();
        assertFalse(offline.isFinishing());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Keine Internetverbindung. Aktiviere ggf. WLAN oder mobile Datennutzung.",
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) hint).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's effect is posted, so the result 421 and finishing are visible only
        // after the looper runs.
        idle();
        assertEquals(421, shadowOf(offline).getResultCode());
        assertTrue(offline.isFinishing());
    }
}
