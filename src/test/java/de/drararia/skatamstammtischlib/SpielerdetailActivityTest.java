/*
 * Tests the player detail screen, which edits one player's name, voice and photo and stores them
 * in the preferences file named in the intent. Each test opens the screen through open, changes
 * views or preferences, and leaves through a named click handler. leave also runs pause, stop and
 * destroy, so whatever the screen saves on leaving is in the file before it is read. Sounds are
 * observed through a media info provider that records every data source the fake player asks
 * about.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.skat.SkatTypeTable;
import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpielerdetailActivityTest {

    private static final String FILE = "skatamStammtischFrei";
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // The SprecherImages and SkatTypeTable settings are static, so they are reset here
        // together with the file to keep each test independent.
        prefs().edit().clear().commit();
        SprecherImages.sprecherCodes = new String[4];
        SprecherImages.fotoStyle = 0;
        SprecherImages.sprecherGender = 0;
        SprecherImages.sprecherIndex = 0;
        SkatTypeTable.enabled = true;
        // Every data source is recorded in played and reported as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(FILE, 0);
    }

    /**
     * configSpielerName2 is the name shown for player 2 when no name is stored.
     */
    private static ActivityController<SpielerdetailActivity> open(int player) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpielerdetailActivity.class)
                .putExtra("selectedSpielerNr", player)
                .putExtra("ConfigSharedPreferencesName", FILE)
                .putExtra("configSpielerName2", "Marie");
        return Robolectric.buildActivity(SpielerdetailActivity.class, intent).setup();
    }

    private static void leave(ActivityController<SpielerdetailActivity> c, String handler) {
        Views.byHandler(c.get().getWindow().getDecorView(), handler).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    private static String name(Activity a) {
        return ((EditText) a.findViewById(R.id.editText_spielername)).getText().toString();
    }

    private static Spinner voice(Activity a) {
        return a.findViewById(R.id.spinnerStimme);
    }

    /**
     * Lets two seconds of looper time pass and selects without animation. It then idles so the
     * spinner's selection callback has run.
     */
    private static void choose(Activity a, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        voice(a).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * URI of the raw sample looked up by name; for example, sample(5) resolves s5spielea_1.
     */
    private static DataSource sample(int voice) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + RuntimeEnvironment.getApplication().getResources().getIdentifier("s" + voice + "spielea_1", "raw",
                RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void nameVoiceAndPhotoAreSavedOnLeaving() throws Exception {
        ActivityController<SpielerdetailActivity> c = open(2);
        SpielerdetailActivity a = c.get();
        assertEquals("Marie", name(a));
        assertEquals(1, voice(a).getSelectedItemPosition());
        ((EditText) a.findViewById(R.id.editText_spielername)).setText("Anna\n  Lena");
        choose(a, 3);

        Views.byHandler(a.getWindow().getDecorView(), "onClickFoto").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FotoGalerieActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(72, gallery.requestCode);
        assertEquals(FILE, gallery.intent.getStringExtra("SharedPreferencesName"));
        // The preference is written while the screen is paused, as the gallery would write it.
        // After the OK result and resume, the shown bitmap is 7 pixels wide, the size passed to
        // Pictures.photoCode.
        c.pause();
        String photo = Pictures.photoCode(7);
        prefs().edit().putString(FotoGalerieActivity.currentFotoCodeKey, photo).commit();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        c.resume();
        ImageView image = a.findViewById(R.id.imageView_FotoSpieler);
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        Pictures.save(a, "spielerdetail");

        leave(c, "onClickExit");
        assertEquals("Anna Lena", prefs().getString("configFotoSpielerName2", null));
        // Spinner position 3 is stored as voice 6.
        assertEquals(6, prefs().getInt("configSpielerStimme2", 0));
        assertEquals(photo, prefs().getString("SpielerFotoSharedCode2", null));
    }

    @Test
    public void storedNameAndVoiceComeBackAndDefaultsFollowThePlayer() {
        ActivityController<SpielerdetailActivity> c = open(1);
        // Player 1 with nothing stored shows the name "..." at voice position 0.
        assertEquals("...", name(c.get()));
        assertEquals(0, voice(c.get()).getSelectedItemPosition());
        leave(c, "onClickBack");

        // Only player 3's name and player 1's voice are stored. Player 3 keeps its default
        // position 2, and player 1 shows stored voice 8 at position 4.
        prefs().edit().clear().putString("configSpielerName3", "Konrad").putInt("configSpielerStimme1", 8).commit();
        c = open(3);
        assertEquals("Konrad", name(c.get()));
        assertEquals(2, voice(c.get()).getSelectedItemPosition());
        leave(c, "onClickBack");
        c = open(1);
        assertEquals(4, voice(c.get()).getSelectedItemPosition());
        leave(c, "onClickBack");

        // For player 2 the name is read from configFotoSpielerName2, and stored voice 7 maps to
        // position 0.
        prefs().edit().putString("configFotoSpielerName2", "Lena").putInt("configSpielerStimme2", 7).commit();
        c = open(2);
        assertEquals("Lena", name(c.get()));
        assertEquals(0, voice(c.get()).getSelectedItemPosition());
        leave(c, "onClickBack");
    }

    @Test
    public void openingShowsThePlayersPictureAndACancelledGalleryKeepsTheStoredPhoto() {
        String photo = Pictures.photoCode(9);
        prefs().edit().putString("SpielerFotoSharedCode2", photo)
                .putString(FotoGalerieActivity.currentFotoCodeKey, Pictures.photoCode(3)).commit();
        ActivityController<SpielerdetailActivity> c = open(2);
        SpielerdetailActivity a = c.get();
        ImageView image = a.findViewById(R.id.imageView_FotoSpieler);
        // On opening, the image is the manfred_foto resource rather than the stored code. The
        // stored code is passed to the gallery as selectedSpielerImage.
        assertEquals(R.drawable.manfred_foto, shadowOf(image.getDrawable()).getCreatedFromResId());
        Views.byHandler(a.getWindow().getDecorView(), "onClickFoto").performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(photo, gallery.getStringExtra("selectedSpielerImage"));
        // A cancelled gallery keeps the stored code, even though the current gallery code is
        // different.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        leave(c, "onClickBack");
        assertEquals(photo, prefs().getString("SpielerFotoSharedCode2", null));
    }

    @Test
    public void aChosenVoicePlaysItsSampleUnlessSoundIsOff() {
        ActivityController<SpielerdetailActivity> c = open(1);
        // Cleared after opening, so only the sounds caused by the selection are counted.
        played.clear();
        choose(c.get(), 1);
        assertEquals(List.of(sample(5)), played);
        // With SkatTypeTable.enabled false, choosing another voice prepares no new sample.
        SkatTypeTable.enabled = false;
        choose(c.get(), 4);
        assertEquals(1, played.size());
        leave(c, "onClickBack");
    }
}
