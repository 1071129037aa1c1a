/*
 * Tests FotoGalerieActivity, which picks a player picture from a comic list, the camera or the
 * gallery, can rotate it, and on "Speichern" stores it. The picture is written as a Base64 PNG
 * into the preference file named by an extra, under "currentGallerieFotoCode". Each source is
 * simulated by taking the started-for-result intent and feeding a result back with receiveResult.
 * SprecherImages fields and the preference file are reset before each test, so every test starts
 * from the default speaker picture. Gallery streams are counted as they open and close to check
 * that the activity releases each one it reads.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.centre;
import static de.drararia.skatamstammtischlib.Views.click;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotoGalerieActivityTest {

    /**
     * Separate preference file, cleared before each test and handed to the activity by name
     * through an extra.
     */
    private static final String PREFS = "t4FotoPrefs";
    /**
     * Gallery streams opened but not yet closed; must be back to 0 when the last test step ends.
     */
    private int unclosed;

    @Before
    public void speakers() {
        SprecherImages.sprecherCodes = new String[4];
        SprecherImages.sprecherIndex = 0;
        SprecherImages.fotoStyle = 0;
        // commit is synchronous, so the clear has finished before the activity reads the file.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static FotoGalerieActivity start(String image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FotoGalerieActivity.class)
                .putExtra("SharedPreferencesName", PREFS).putExtra("selectedSpielerImage", image)
                .putExtra("selectedSpielerNr", 1);
        return Robolectric.buildActivity(FotoGalerieActivity.class, intent).setup().get();
    }

    private static Bitmap preview(FotoGalerieActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.targetimage)).getDrawable()).getBitmap();
    }

    /**
     * Presses Speichern and checks RESULT_OK and finishing. It then decodes the stored Base64
     * string to PNG bytes and then to a Bitmap for comparison.
     */
    private static Bitmap saved(FotoGalerieActivity a) {
        click(a, "Speichern");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String code = a.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(FotoGalerieActivity.currentFotoCodeKey, "");
        assertEquals("currentGallerieFotoCode", FotoGalerieActivity.currentFotoCodeKey);
        byte[] png = Base64.decode(code, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static Bitmap resource(Activity a, int id) {
        return BitmapFactory.decodeResource(a.getResources(), id);
    }

    /**
     * Left half red, right half blue, so a turn can be read from where red ends up. Example: at
     * 40x20, red covers x 0 to 19.
     */
    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < w / 2; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.RED);
        return b;
    }

    private static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Wraps the bytes in a stream whose close decrements the counter, so a picture read without
     * closing leaves unclosed above 0.
     */
    private InputStream opened(byte[] picture) {
        unclosed++;
        return new ByteArrayInputStream(picture) {
            @Override
            public void close() {
                unclosed--;
            }
        };
    }

    /** A JPEG whose EXIF tag says it must be turned right to be seen upright. */
    private static byte[] turnedJpeg(Bitmap b) {
        // Writes a real JPEG file because ExifInterface edits tags in a file, then returns its
        // bytes; the pixels themselves stay unturned. IOException is rethrown unchecked so the
        // helper can be used inside the stream-supplier lambdas.
        try {
            File file = File.createTempFile("turned", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void comicPickedThroughTheListIsSavedBase64() throws Exception {
        FotoGalerieActivity a = start("");
        click(a, "Comic wählen");
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(791, asked.requestCode);
        // The list activity is built from the exact intent the gallery sent, and its result is
        // handed straight back to the gallery.
        Comic_AuswahlListeActivity list = Robolectric.buildActivity(Comic_AuswahlListeActivity.class, asked.intent).setup().get();
        list.getWindow().getDecorView().findViewWithTag(4).performClick();
        shadowOf(a).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Pictures.save(a, "fotogalerie");

        // The stored comic_4 must keep the resource's size and centre pixel, so picking a comic
        // neither scales nor turns it.
        Bitmap comic = resource(a, R.drawable.comic_4);
        Bitmap stored = saved(a);
        assertEquals(comic.getWidth(), stored.getWidth());
        assertEquals(comic.getHeight(), stored.getHeight());
        assertEquals(centre(comic), centre(stored));
    }

    @Test
    @Config(qualifiers = "land")
    public void givenPictureTurnedLeftIsSaved() {
        // A 40x20 picture arrives as a Base64 extra and one "Drehen" makes it 20x40. Turning left
        // moves the red left edge to the bottom, so (10,5) near the top is blue and (10,34) near
        // the bottom is red.
        FotoGalerieActivity a = start(Base64.encodeToString(png(halves(40, 20)), Base64.DEFAULT));
        assertEquals(40, preview(a).getWidth());
        click(a, "Drehen");
        Bitmap stored = saved(a);
        assertEquals(20, stored.getWidth());
        assertEquals(40, stored.getHeight());
        assertEquals(Color.BLUE, stored.getPixel(10, 5));
        assertEquals(Color.RED, stored.getPixel(10, 34));
    }

    @Test
    public void comicListBackKeepsTheDefaultSpeakerPicture() {
        FotoGalerieActivity a = start("");
        click(a, "Comic wählen");
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // A result of -1 (RESULT_OK) with null data leaves the gallery open and keeps the default
        // kai_foto picture.
        shadowOf(a).receiveResult(asked.intent, -1, null);
        assertFalse(a.isFinishing());
        assertEquals(centre(resource(a, R.drawable.kai_foto)), centre(saved(a)));
    }

    @Test
    public void cameraAndGalleryPicturesScaledToLongestSide300UprightAndClosed() {
        FotoGalerieActivity a = start("");
        click(a, "Foto machen");
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 100x50 camera thumbnail is scaled so its longest side is 300, giving 300x150.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", halves(100, 50)));
        assertEquals(300, preview(a).getWidth());
        assertEquals(150, preview(a).getHeight());

        // Two gallery sources: uri yields a 50x200 PNG, and turned yields a 200x50 JPEG tagged to
        // be rotated 90 degrees right.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Uri turned = Uri.parse("content://media/external/images/media/8");
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> opened(png(halves(50, 200))));
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(turned, () -> opened(turnedJpeg(halves(200, 50))));
        click(a, "Aus Galerie");
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A cancelled pick keeps the previous 300-wide camera picture.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(300, preview(a).getWidth());
        // The turned JPEG is rotated upright by its tag to 50x200 and then scaled to 75x300.
        // Turning right puts the red left half on top, so (37,30) must be red; the test checks
        // loose bounds because JPEG is lossy.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(turned));
        assertEquals(75, preview(a).getWidth());
        int top = preview(a).getPixel(37, 30);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 50);
        // The plain 50x200 PNG also scales to 75x300, and every stream opened along the way must
        // be closed by now.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap stored = saved(a);
        assertEquals(75, stored.getWidth());
        assertEquals(300, stored.getHeight());
        assertEquals(0, unclosed);
    }
}
