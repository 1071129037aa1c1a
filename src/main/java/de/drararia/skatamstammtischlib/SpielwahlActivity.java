/*
 * Lets the player pick a Skat game type and its announcements, and computes the resulting bid
 * value, either as a plain calculator or as the binding game announcement. It starts with all game
 * buttons shown. Tapping one calls selectCard, which stores the numeric tag in gameType and swaps
 * in that game's option rows; tapping again returns to the overview. Each option handler updates a
 * static check flag and its image, then calls updateReizwert, which derives selectedValue from
 * getBaseValue and getMultiplier. OK compares selectedValue with the bid reached and asks through
 * Dialog_Ok when it is lower; confirmSelection then finishes with gameType as the result code and
 * may copy the announcements into static fields of MainSkatActivity. Configuration arrives as
 * intent extras in onCreate and, like the view references, is kept in static fields, so bindViews
 * must run before any method that touches a view.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class SpielwahlActivity
        extends AppCompatActivity {
    /**
     * True while all game buttons are shown and false while one game's options are open. Being
     * static, it outlives the activity, so onCreate and both finishing paths set it back to true.
     */
    public static boolean overviewMode = true;
    public static boolean spielAuswahlUebertragen;
    /**
     * Laufende per game type, read from intent extras with default 1. getLaufendeUnter picks one
     * by gameType, and getMultiplier adds it to the base factor of 1.
     */
    public static int laufendeUnter51;
    public static int laufendeUnter52;
    public static int laufendeUnter53;
    public static int laufendeUnter54;
    public static int laufendeUnterGrand;
    private static boolean mitButtonSound;
    /**
     * 0, 1 or 2 as read from the intent; onCreate forces 1 in a Ramsch round. With 0 the Hand
     * flags can be toggled, with 1 Hand is preset and cannot be unchecked, and with 2 the Hand
     * rows are hidden.
     */
    public static int mitHand;
    /**
     * Upper limit of Spitzen per game type from intent extras, default 0. getMaxSpitzen chooses
     * one, and a 0 keeps the Spitze row hidden through isSpitzeAllowed.
     */
    public static int possibleSpitzen51;
    public static int possibleSpitzen52;
    public static int possibleSpitzen53;
    public static int possibleSpitzen54;
    public static int possibleSpitzenGrand;
    private static Double displayFaktor;
    private static int blatt;
    private static int background;
    private static boolean wideScreen;
    private static boolean soundEnabled;
    private static boolean spitzeEnabled;
    private static boolean mehrereSpitzen;
    private static boolean spitzeVerdoppelt;
    private static boolean spitzeNurNachAnsage;
    private static boolean spitzeGrand;
    private static boolean schneiderSchwarzNurBeiHand;
    private static int spielTipp;
    private static boolean handChecked;
    private static boolean schneiderChecked;
    private static boolean schwarzChecked;
    private static boolean ouvertChecked;
    private static boolean nullHandChecked;
    private static boolean nullOuvertHandChecked;
    private static boolean nullOuvertChecked;
    private static int result;
    /**
     * Base value of Grand from configuration, default 0, also shown in grandReizWertText.
     */
    private static int grandReizWert;
    private static int nullOuvertHandReizWert;
    /**
     * Bid already reached. updateReizwert floors it to 18 only for display, while onclickOk
     * compares against the raw value.
     */
    private static int currentReizPunkte;
    /**
     * Last value computed by updateReizwert; onclickOk compares it with currentReizPunkte.
     */
    private static int selectedValue;
    private static ScrollView mainScrollView;
    private static LinearLayout grandLayout;
    private static LinearLayout eichelLayout;
    private static LinearLayout laubLayout;
    private static LinearLayout herzLayout;
    private static LinearLayout schellLayout;
    private static LinearLayout nullLayout;
    private static LinearLayout nullHandLayout;
    private static LinearLayout nullOuvertHandLayout;
    private static LinearLayout nullOuvertLayout;
    private static LinearLayout ohneHandLayout;
    private static LinearLayout ohneHandSchneiderSchwarzLayout;
    private static LinearLayout schneiderLayout;
    private static LinearLayout schwarzLayout;
    private static LinearLayout ouvertLayout;
    private static LinearLayout reizWertLayout;
    private static LinearLayout punkteLayout;
    private static LinearLayout punkteNullLayout;
    private static LinearLayout handSpieleLayout;
    private static LinearLayout handLayout;
    private static LinearLayout commentLayout;
    private static LinearLayout zeile1Layout;
    private static LinearLayout zeile2Layout;
    private static LinearLayout zeile3Layout;
    private static LinearLayout zeile4Layout;
    private static LinearLayout zeile4aLayout;
    private static LinearLayout zeile5aLayout;
    private static LinearLayout nullZeile1Layout;
    private static LinearLayout tipReizWertLayout;
    private static ImageView handImage;
    private static ImageView schneiderImage;
    private static ImageView schwarzImage;
    private static ImageView ouvertImage;
    private static ImageView nullOuvertImage;
    private static ImageView nullHandImage;
    private static ImageView nullOuvertHandImage;
    private static ImageView pal5Image;
    private static ImageView pal51Image;
    private static ImageView pal52Image;
    private static ImageView pal53Image;
    private static ImageView pal54Image;
    private static ImageView pal80Image;
    private static ImageView handOhneHandImage;
    private static ImageView schneiderOhneHandImage;
    private static ImageView schwarzOhneHandImage;
    private static ImageView ouvertOhneHandImage;
    private static TextView titleText;
    private static TextView reizwertText;
    private static TextView bubenText;
    private static TextView grandReizWertText;
    private static TextView nullOuvertHandReizWertText;
    private static TextView eichelText;
    private static TextView laubText;
    private static TextView herzText;
    private static TextView schellText;
    private static TextView zielReizWertText;
    private static TextView spitzenAnzahlText;
    private static TextView commentText;
    public static boolean ramschRunde;
    public static boolean pflichtspielHinweis;
    public static boolean showTip;
    private static ImageView backButtonImage;
    /**
     * Numeric tag of the chosen game (see the codes above getBaseValue), set only by selectCard.
     */
    private int gameType;
    /**
     * Announced Spitzen. changeSpitzen keeps it between 0 and getMaxSpitzen, and it is reset to 0
     * in onCreate and on return to the overview.
     */
    private int spitzen;
    /**
     * The title is titlePrefix alone in the detail view and titlePrefix plus tipSuffix in the
     * overview.
     */
    private static String titlePrefix;
    private static String tipSuffix;
    private MediaPlayer mediaPlayer;


    /**
     * Shows the floored bid first, then either the product for trump games or a fixed Null value.
     * Example: currentReizPunkte 0 shows "Min. Reizwert: 18". Suit 51 with laufende 2 and Hand
     * gives base 12 and factor 1+2+1=4, so selectedValue is 48 and the text reads "12 * 4 = 48
     * inkl. Spiel +1, Mit/Ohne +2".
     */
    private void updateReizwert() {
        int minReizwert = currentReizPunkte;
        if (minReizwert < 18) {
            minReizwert = 18;
        }
        String title = "Min. Reizwert";
        if (mitHand != 0) {
            title = "Gereizt";
        }
        zielReizWertText.setText(title + ": " + minReizwert);
        int laufende = getLaufendeUnter();
        if (gameType != 80) {
            int reizwert = getBaseValue(gameType);
            int factor = getMultiplier();
            selectedValue = (reizwert * factor);
            reizwertText.setText("Gewählt: " + selectedValue);


            String text = reizwert + " * " + factor + " = " + (reizwert * factor) + " inkl. Spiel +1, Mit/Ohne +" + laufende;
            if (spitzen > 0) {
                text += ", Spitze +" + spitzen;
            }
             bubenText.setText(text);
        } else {
            // Null values are fixed, and each later check overrides the earlier ones: Hand 35,
            // otherwise 23, Ouvert 46, and Ouvert Hand the configured value whatever else is
            // checked.
            if (nullHandChecked) {
                selectedValue = 35;
            } else {
                selectedValue = 23;
            }
            if (nullOuvertChecked) {
                selectedValue = 46;
            }
            if (nullOuvertHandChecked) {
                selectedValue = nullOuvertHandReizWert;
            }
            reizwertText.setText("Gewählt: " + selectedValue);
        }
        // The value row stays visible until selectCard hides it on the way back to the overview.
        setLayoutVisible(reizWertLayout, true);
    }

    /**
     * Ends the activity. The result code gameType and the announcements in MainSkatActivity are
     * set only when spielAuswahlUebertragen is true; otherwise the result 10 set in onCreate
     * remains.
     */
    private void confirmSelection() {
        result = gameType;
        if (spielAuswahlUebertragen) {
            setResult(gameType);
            if (gameType != 80) {
                MainSkatActivity.announcedSchneider = schneiderChecked;
                MainSkatActivity.announcedSchwarz = schwarzChecked;
                MainSkatActivity.announcedOuvert = ouvertChecked;
                MainSkatActivity.announcedSpitzen = spitzen;
            } else {
                MainSkatActivity.announcedOuvert = nullOuvertChecked | nullOuvertHandChecked;
            }
        }
        playSoundIfEnabled();
        overviewMode = true;
        finish();
    }

    /**
     * Releases any earlier player first, so at most one exists. Any exception, including a null
     * returned by MediaPlayer.create, is logged and the sound is skipped.
     */
    private void playButtonSound() {
        try {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(this, R.raw.button);
            mediaPlayer.start();
        } catch (Exception e) {
            AppLog.logError("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString());
        }
    }

    /**
     * Factor: 1 for the game plus laufende, +1 for Hand, +2 for Schneider, +2 for Schwarz, +1 for
     * Ouvert, plus the Spitzen. Example: laufende 1, Hand, Ouvert (which forces Schneider and
     * Schwarz) and 1 Spitze give 1+1+1+2+2+1+1 = 9.
     */
    private int getMultiplier() {
        int laufende = getLaufendeUnter();

        int multiplier = 1 + laufende;
        if (handChecked) {
            multiplier += 1;
        }
        if (schneiderChecked) {
            multiplier += 2;
        }
        if (schwarzChecked) {
            multiplier += 2;
        }
        if (ouvertChecked) {
            multiplier += 1;
        }
        return multiplier + spitzen;
    }

    /**
     * Returns 0 for Null and for any code other than 5 and 51..54.
     */
    private int getMaxSpitzen() {
        int anz = 0;
        if (gameType == 5) {
            anz = possibleSpitzenGrand;
        }
        if (gameType == 51) {
            anz = possibleSpitzen51;
        }
        if (gameType == 52) {
            anz = possibleSpitzen52;
        }
        if (gameType == 53) {
            anz = possibleSpitzen53;
        }
        if (gameType == 54) {
            anz = possibleSpitzen54;
        }
        return anz;
    }

    // Game codes: 5 = Grand, 51..54 = suit games, 80 = Null
    private int getBaseValue(int spieltyp) {
        // Unknown codes yield 0. Grand's value comes from configuration instead of a constant.
        int value = 0;
        if (spieltyp == 5) {
            value = grandReizWert;
        }
        if (spieltyp == 80) {
            value = 23;
        }
        if (spieltyp == 54) {
            value = 9;
        }
        if (spieltyp == 53) {
            value = 10;
        }
        if (spieltyp == 52) {
            value = 11;
        }
        if (spieltyp == 51) {
            value = 12;
        }
        return value;
    }

    /**
     * Grand's count is the fallback for every code other than 51..54, including Null, whose branch
     * in updateReizwert does not use it.
     */
    private int getLaufendeUnter() {
        int laufende = laufendeUnterGrand;
        if (gameType == 51) {
            laufende = laufendeUnter51;
        }
        if (gameType == 52) {
            laufende = laufendeUnter52;
        }
        if (gameType == 53) {
            laufende = laufendeUnter53;
        }
        if (gameType == 54) {
            laufende = laufendeUnter54;
        }
        return laufende;
    }

    /**
     * Requires the Spitze option, at least one of the two announcement variants and at least one
     * possible Spitze. Grand additionally needs spitzeGrand, and Null never qualifies. selectCard
     * uses the result to show or hide ohneHandLayout.
     */
    private boolean isSpitzeAllowed() {
        boolean allowed = spitzeEnabled & (spitzeVerdoppelt | spitzeNurNachAnsage) & (getMaxSpitzen() > 0);
        if (gameType == 5 && !spitzeGrand) {
            allowed = false;
        }
        if (gameType == 80) {
            allowed = false;
        }

        return allowed;
    }

    /**
     * Clamps in order: not below 0, then to 1 when several Spitzen are disabled but the hand holds
     * more, then to the hand's maximum, with a toast for each cap. Example: max 3 without
     * mehrereSpitzen, plus from 1 gives 2, then 1. With max 1, the second check, not the first,
     * brings 2 back to 1.
     */
    private void changeSpitzen(int delta) {
        spitzen += delta;
        if (spitzen < 0) {
            spitzen = 0;
        }

        int maxSpitzen = getMaxSpitzen();

        if (spitzen > 1 & maxSpitzen > 1 & !mehrereSpitzen) {
            spitzen = 1;
            Toast.makeText(this, "Max. Anzahl spitzen erreicht. Siehe Einstellungen/Spielvarianten: Mehrere Spitzen möglich [x]", Toast.LENGTH_SHORT).show();
        }
        if (spitzen > maxSpitzen) {
            spitzen = maxSpitzen;
            Toast.makeText(this, "Maximal mögliche Spitzen der Hand: " + maxSpitzen, Toast.LENGTH_SHORT).show();
        }

        // Both updates are needed because the count feeds getMultiplier and also has its own
        // label.
        updateReizwert();
        updateSpitzenText();
    }

    /**
     * Clears the background of all six game buttons first, so in the detail view, or with an
     * unknown tip, it only removes the highlight. Background style 2 uses the toon frame.
     */
    private void highlightGameButton(int spieltipp) {
        pal5Image.setBackgroundResource(0);
        pal80Image.setBackgroundResource(0);
        pal51Image.setBackgroundResource(0);
        pal52Image.setBackgroundResource(0);
        pal53Image.setBackgroundResource(0);
        pal54Image.setBackgroundResource(0);
        if (showTip && overviewMode) {
            int drawableId = R.drawable.background_rect_focus;
            if (background == 2) {
                drawableId = R.drawable.background_rect_focus_toon;
            }
            View image = null;
            switch (spieltipp) {
                case 5:
                    image = pal5Image;
                    break;
                case 53:
                    image = pal53Image;
                    break;
                case 54:
                    image = pal54Image;
                    break;
                case 52:
                    image = pal52Image;
                    break;
                case 51:
                    image = pal51Image;
                    break;
                case 80:
                    image = pal80Image;
                    break;
                default:
                    // Unknown codes, such as the default 0 when no tip was passed, leave every
                    // button plain.
                    return;
            }

            image.setBackgroundResource(drawableId);
        }
    }

    /**
     * Each setter keeps a static flag and its check image in step; use them instead of assigning
     * the flag alone.
     */
    private void setNullHandChecked(boolean checked) {
        nullHandChecked = checked;
        setCheckImage(nullHandImage, checked);
    }

    private void setNullOuvertChecked(boolean checked) {
        nullOuvertChecked = checked;
        setCheckImage(nullOuvertImage, checked);
    }

    private void setNullOuvertHandChecked(boolean checked) {
        nullOuvertHandChecked = checked;
        setCheckImage(nullOuvertHandImage, checked);
    }

    private void setHandChecked(boolean checked) {
        handChecked = checked;
        setCheckImage(handImage, checked);
    }

    /**
     * Ouvert, Schneider and Schwarz each have two images, one per option row, and both are updated
     * so either row shows the same state.
     */
    private void setOuvertChecked(boolean checked) {
        ouvertChecked = checked;
        setCheckImage(ouvertOhneHandImage, checked);
        setCheckImage(ouvertImage, checked);
    }

    private void setSchneiderChecked(boolean checked) {
        schneiderChecked = checked;
        setCheckImage(schneiderOhneHandImage, checked);
        setCheckImage(schneiderImage, checked);
    }

    private void setSchwarzChecked(boolean checked) {
        schwarzChecked = checked;
        setCheckImage(schwarzOhneHandImage, checked);
        setCheckImage(schwarzImage, checked);
    }

    /**
     * Uses request code 3000, whose result onActivityResult ignores.
     */
    private void showOkDialog(String title, String text) {
        showOkDialogWithButton(title, text, "Ok");
    }

    private void showOkDialogWithButton(String title, String text, String button) {
        startDialogActivity(title, text, button, "", 3000);
    }

    /**
     * Opens Dialog_Ok with the display factor and up to two button labels. The request code tells
     * onActivityResult how to react, so a new dialog needs a code handled there, or it ends in the
     * unknown-code toast.
     */
    private void startDialogActivity(String title, String text, String button1Text, String button2Text, int requestCode) {
        Intent intent = new Intent(this, Dialog_Ok.class);
        intent.putExtra("DisplayFaktor", displayFaktor);
        intent.putExtra("Title", title);
        intent.putExtra("Text", text);
        intent.putExtra("Button1Text", button1Text);
        intent.putExtra("Button2Text", button2Text);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Request code 3004; only a dialog result of 1 leads to confirmSelection.
     */
    private void showYesNoDialog(String title, String text) {
        startDialogActivity(title, text, "Ja", "Nein", 3004);
    }

    /**
     * Looks up views in the content set in onCreate. It must run after setContentView and before
     * any method that uses these static fields.
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.textView_title);

        reizwertText = (TextView) findViewById(R.id.TextViewReizwertText);
        bubenText = (TextView) findViewById(R.id.TextViewBuben);
        grandReizWertText = (TextView) findViewById(R.id.TextView_GrandReizWert);
        nullOuvertHandReizWertText = (TextView) findViewById(R.id.TextView_NullOuvertHandReizWert);
        eichelText = (TextView) findViewById(R.id.TextViewFarb_Eichel);
        laubText = (TextView) findViewById(R.id.TextViewFarb_Laub);
        herzText = (TextView) findViewById(R.id.TextViewFarb_Herz);
        schellText = (TextView) findViewById(R.id.TextViewFarb_Schell);
        zielReizWertText = (TextView) findViewById(R.id.TextView_ZielReizWert);
        spitzenAnzahlText = (TextView) findViewById(R.id.TextView_SpitzenAnzahl);
        commentText = (TextView) findViewById(R.id.TextViewSpielwahlComment);
        zeile1Layout = (LinearLayout) findViewById(R.id.LinearLayout_Zeile1);
        zeile2Layout = (LinearLayout) findViewById(R.id.LinearLayout_Zeile2);
        zeile3Layout = (LinearLayout) findViewById(R.id.LinearLayout_Zeile3);
        zeile4Layout = (LinearLayout) findViewById(R.id.LinearLayout_Zeile4);
        zeile4aLayout = (LinearLayout) findViewById(R.id.LinearLayout_Zeile4a);
        zeile5aLayout = (LinearLayout) findViewById(R.id.LinearLayout_Zeile5a);
        nullZeile1Layout = (LinearLayout) findViewById(R.id.linearLayout_NullZeile1);
        tipReizWertLayout = (LinearLayout) findViewById(R.id.linearLayout_TipReizWert);

        mainScrollView = (ScrollView) findViewById(R.id.scrollViewMain);

        grandLayout = (LinearLayout) findViewById(R.id.LinearLayout_Grand);
        eichelLayout = (LinearLayout) findViewById(R.id.LinearLayout_Eichel);
        laubLayout = (LinearLayout) findViewById(R.id.LinearLayout_Laub);
        herzLayout = (LinearLayout) findViewById(R.id.LinearLayout_Herz);
        schellLayout = (LinearLayout) findViewById(R.id.LinearLayout_Schell);
        commentLayout = (LinearLayout) findViewById(R.id.LinearLayout_SpielwahlComment);
        nullLayout = (LinearLayout) findViewById(R.id.LinearLayout_Null);
        nullHandLayout = (LinearLayout) findViewById(R.id.linearLayout_NullHand);

        nullOuvertHandLayout = (LinearLayout) findViewById(R.id.linearLayout_NullOuvertHand);

        nullOuvertLayout = (LinearLayout) findViewById(R.id.linearLayout_NullOuvert);
        ohneHandLayout = (LinearLayout) findViewById(R.id.linearLayout_OhneHand);
        ohneHandSchneiderSchwarzLayout = (LinearLayout) findViewById(R.id.linearLayout_OhneHandSchneiderSchwarz);
        punkteLayout = (LinearLayout) findViewById(R.id.linearLayout_Punkte);

        handSpieleLayout = (LinearLayout) findViewById(R.id.linearLayout_HandSpiele);
        handLayout = (LinearLayout) findViewById(R.id.linearLayout_Hand);
        schneiderLayout = (LinearLayout) findViewById(R.id.linearLayout_Schneider);
        schwarzLayout = (LinearLayout) findViewById(R.id.linearLayout_Schwarz);
        ouvertLayout = (LinearLayout) findViewById(R.id.linearLayout_Ouvert);
        reizWertLayout = (LinearLayout) findViewById(R.id.linearLayout_ReizWert);
        punkteNullLayout = (LinearLayout) findViewById(R.id.linearLayout_Punkte_Null);


        handOhneHandImage = (ImageView) findViewById(R.id.ImageView_Hand_ohneHand);
        schneiderOhneHandImage = (ImageView) findViewById(R.id.ImageView_Schneider_ohneHand);
        schwarzOhneHandImage = (ImageView) findViewById(R.id.ImageView_Schwarz_ohneHand);
        ouvertOhneHandImage = (ImageView) findViewById(R.id.ImageView_Ouvert_ohneHand);
        handImage = (ImageView) findViewById(R.id.ImageView_Hand);
        schneiderImage = (ImageView) findViewById(R.id.ImageView_Schneider);
        schwarzImage = (ImageView) findViewById(R.id.ImageView_Schwarz);
        ouvertImage = (ImageView) findViewById(R.id.ImageView_Ouvert);
        nullHandImage = (ImageView) findViewById(R.id.ImageView_NullHand);
        nullOuvertHandImage = (ImageView) findViewById(R.id.ImageView_NullOuvertHand);
        nullOuvertImage = (ImageView) findViewById(R.id.ImageView_NullOuvert);
        pal5Image = (ImageView) findViewById(R.id.ImageView_pal5);
        pal51Image = (ImageView) findViewById(R.id.ImageView_pal51);
        pal52Image = (ImageView) findViewById(R.id.ImageView_pal52);
        pal53Image = (ImageView) findViewById(R.id.ImageView_pal53);
        pal54Image = (ImageView) findViewById(R.id.ImageView_pal54);
        pal80Image = (ImageView) findViewById(R.id.ImageView_pal80);

        backButtonImage = (ImageView) findViewById(R.id.ImageViewButtonGoBack);
    }

    // Hidden layouts get height 0 instead of visibility GONE
    private void setLayoutVisible(LinearLayout layout, boolean visible) {
        // The width is kept from the current parameters. Showing replaces them with new
        // LinearLayout parameters of that width and wrap-content height, so any weight or margins
        // from the layout file fall back to the defaults.
        int width = layout.getLayoutParams().width;
        if (!visible) {
            layout.getLayoutParams().height = 0;
        } else {
            layout.setLayoutParams(new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void updateSpitzenText() {
        spitzenAnzahlText.setText("+" + spitzen);
    }

    /**
     * Stops the player only if it is playing, then resets and releases it. The field is set to
     * null so a repeated call does nothing and playButtonSound can create a fresh one. Exceptions
     * are logged.
     */
    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            AppLog.logError("***** stop MediaPlayer exception: " + e.toString());
        }
    }

    /**
     * Needs both the global sound setting and the button sound setting.
     */
    public void playSoundIfEnabled() {
        if (soundEnabled && mitButtonSound) {
            playButtonSound();
            AppLog.logDebug("Tech1");
        }
    }

    public void setCheckImage(ImageView image, boolean checked) {
        int drawableId = R.drawable.b_flach_off;
        if (checked) {
            drawableId = R.drawable.b_flach_on;
        }
        image.setImageResource(drawableId);
    }

    /**
     * Flips between the overview and one game's detail view. The tag goes through
     * Integer.parseInt, so it must be a numeric game code or a NumberFormatException is thrown.
     * Going back hides the option rows and resets Spitzen, but the Hand, Schneider, Schwarz,
     * Ouvert and Null flags keep their values.
     */
    public void selectCard(String cardTag) {
        playSoundIfEnabled();

        overviewMode = !overviewMode;

        if (overviewMode) {
            titleText.setText(titlePrefix + tipSuffix);
            setLayoutVisible(zeile1Layout, true);
            setLayoutVisible(zeile2Layout, true);
            setLayoutVisible(zeile3Layout, true);
            setLayoutVisible(grandLayout, true);
            setLayoutVisible(eichelLayout, true);
            setLayoutVisible(laubLayout, true);
            setLayoutVisible(herzLayout, true);
            setLayoutVisible(schellLayout, true);
            setLayoutVisible(commentLayout, true);
            setLayoutVisible(nullLayout, true);
            setLayoutVisible(ohneHandLayout, false);
            setLayoutVisible(ohneHandSchneiderSchwarzLayout, false);
            setLayoutVisible(punkteLayout, false);
            setLayoutVisible(punkteNullLayout, false);
            setLayoutVisible(reizWertLayout, false);
            reizwertText.setText("");
            // Reset because the Spitzen limit differs per game type.
            spitzen = 0;
            updateSpitzenText();
        } else {
            titleText.setText(titlePrefix);
            AppLog.logDebug("configSchneiderSchwarzNurBeiHand " + schneiderSchwarzNurBeiHand);
            gameType = Integer.parseInt(cardTag);
            if (gameType != 80) {
                // The Spitze row follows isSpitzeAllowed. The ohneHandSchneiderSchwarz row needs
                // mitHand 2 and Schneider/Schwarz not limited to Hand, and the points row is
                // hidden with mitHand 2.
                setLayoutVisible(ohneHandLayout, isSpitzeAllowed());
                setLayoutVisible(ohneHandSchneiderSchwarzLayout, (mitHand == 2) & !schneiderSchwarzNurBeiHand);
                setLayoutVisible(punkteLayout, mitHand != 2);
                bubenText.setVisibility(View.VISIBLE);
            } else {
                setLayoutVisible(punkteNullLayout, true);
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                bubenText.setVisibility(View.INVISIBLE);
            }
            setLayoutVisible(grandLayout, gameType == 5);
            setLayoutVisible(eichelLayout, gameType == 51);
            setLayoutVisible(laubLayout, gameType == 52);
            setLayoutVisible(herzLayout, gameType == 53);
            setLayoutVisible(schellLayout, gameType == 54);
            setLayoutVisible(commentLayout, false);
            setLayoutVisible(nullLayout, gameType == 80);
            // Grand and Null share the first row, suits 51 and 52 the second, and 53 and 54 the
            // third; only the row holding the chosen game stays visible.
            setLayoutVisible(zeile1Layout, (gameType == 80) | (gameType == 5));
            setLayoutVisible(zeile2Layout, (gameType == 52) | (gameType == 51));
            setLayoutVisible(zeile3Layout, (gameType == 53) | (gameType == 54));

            // updateReizwert also makes the value row visible.
            updateReizwert();
        }
    }

    /**
     * Looks the name up as a string resource. With blatt 1, the German suit words in it become
     * French ones: Eichel to Kreuz, Grün, Gras and Laub to Pik, and Schell to Karo. A missing
     * resource makes getIdentifier return 0 and getText throw, so the name comes back in angle
     * brackets.
     */
    public String getLocalizedCardName(String cardName) {
        try {
            int id = getResources().getIdentifier(cardName, "string",
                    getPackageName());
            String result = (String) getResources().getText(id);
            if (blatt == 1) {
                result = result.replace("Eichel", "Kreuz");
                result = result.replace("Grün", "Pik");
                result = result.replace("Gras", "Pik");
                result = result.replace("Laub", "Pik");
                result = result.replace("Schell", "Karo");
            }
            return result;
        } catch (Exception ex) {
            return "<" + cardName + ">";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3000 is the OK-only dialog, so nothing follows. For 3004 only resultCode 1 confirms. Any
        // other code just shows a toast.
        switch (requestCode) {
            case 3000:
                break;
            case 3004:
                if (resultCode == 1) {
                    confirmSelection();
                }
                break;
            default:
                Toast.makeText(this, "unknown page requestCode: " + requestCode, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Hand can be toggled only when mitHand is 0. With schneiderSchwarzNurBeiHand, each click
     * clears Schneider, Schwarz and Ouvert and shows those rows only while Hand is checked, so a
     * non-Hand game never keeps them. Otherwise both rows stay visible.
     */
    public void onClickCheckBoxHand(View view) {
        if (mitHand == 0) {
            setHandChecked(!handChecked);
        }
        if (schneiderSchwarzNurBeiHand) {
            setSchneiderChecked(false);
            setSchwarzChecked(false);
            setOuvertChecked(false);
            setLayoutVisible(handSpieleLayout, handChecked);
            setLayoutVisible(schneiderLayout, handChecked);
        } else {
            setLayoutVisible(handSpieleLayout, true);
            setLayoutVisible(schneiderLayout, true);
        }
        setLayoutVisible(punkteLayout, true);
        updateReizwert();
        playSoundIfEnabled();
    }

    /**
     * Null Hand toggles only with mitHand 0, and both ouvert variants are cleared in every case.
     * Null Ouvert clears the other two, while Null Ouvert Hand may coexist with Null Hand.
     */
    public void onClickNullHand(View view) {
        if (mitHand == 0) {
            setNullHandChecked(!nullHandChecked);
        }
        setNullOuvertChecked(false);
        setNullOuvertHandChecked(false);
        updateReizwert();
        playSoundIfEnabled();
    }

    public void onClickNullOuvert(View view) {
        setNullOuvertChecked(!nullOuvertChecked);
        setNullHandChecked(false);
        setNullOuvertHandChecked(false);
        updateReizwert();
        playSoundIfEnabled();
    }

    /**
     * Leaves Null Hand as it is; updateReizwert lets Null Ouvert Hand override its value anyway.
     */
    public void onClickNullOuvertHand(View view) {
        setNullOuvertHandChecked(!nullOuvertHandChecked);
        setNullOuvertChecked(false);
        updateReizwert();
        playSoundIfEnabled();
    }

    /**
     * Checking Ouvert forces Schneider and Schwarz. Together with the next two handlers, this
     * keeps Ouvert implying Schwarz and Schwarz implying Schneider; unchecking Ouvert leaves both
     * set. Example: suit 51, laufende 1 and Hand give factor 3 and value 36. Adding Ouvert makes
     * the factor 8 and the value 96.
     */
    public void onClickOuvert(View view) {
        setOuvertChecked(!ouvertChecked);
        if (ouvertChecked) {
            setSchneiderChecked(true);
            setSchwarzChecked(true);
        }
        updateReizwert();
        playSoundIfEnabled();
    }

    /**
     * Unchecking Schneider also drops Schwarz and Ouvert, since both need it.
     */
    public void onClickSchneider(View view) {
        setSchneiderChecked(!schneiderChecked);
        if (!schneiderChecked) {
            setSchwarzChecked(false);
            setOuvertChecked(false);
        }
        updateReizwert();
        playSoundIfEnabled();
    }

    /**
     * Checking Schwarz pulls in Schneider; unchecking it drops Ouvert.
     */
    public void onClickSchwarz(View view) {
        setSchwarzChecked(!schwarzChecked);
        if (schwarzChecked) {
            setSchneiderChecked(true);
        } else {
            setOuvertChecked(false);
        }
        updateReizwert();
        playSoundIfEnabled();
    }

    public void onClickSpitzenMinus(View view) {
        changeSpitzen(-1);
    }

    public void onClickSpitzenPlus(View view) {
        changeSpitzen(1);
    }

    /**
     * Reads the configuration, binds the views, adapts the layout to the screen width, resets the
     * options, and picks the title and visible rows from mitHand. The default result 10 is set
     * here, so a finish that sets no other result returns it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spielwahl_quer);

        schneiderSchwarzNurBeiHand = getIntent().getBooleanExtra("configSchneiderSchwarzNurBeiHand", false);
        soundEnabled = getIntent().getBooleanExtra("configSound", false);
        mitButtonSound = getIntent().getBooleanExtra("configMitButtonSound", false);
        spitzeEnabled = getIntent().getBooleanExtra("configSpitze", false);
        mehrereSpitzen = getIntent().getBooleanExtra("configSpitzeMehrere", false);
        spitzeVerdoppelt = getIntent().getBooleanExtra("configSpitzeAnsagenVerdoppelt", false);
        spitzeNurNachAnsage = getIntent().getBooleanExtra("configSpitzeNurNachAnsage", false);
        spitzeGrand = getIntent().getBooleanExtra("configSpitzeGrand", false);
        grandReizWert = getIntent().getIntExtra("configGrandReizWert", 0);
        nullOuvertHandReizWert = getIntent().getIntExtra("configNullOuvertHandReizWert", 0);
        currentReizPunkte = getIntent().getIntExtra("currentSpielAnsageReizenPunkte", 0);
        blatt = getIntent().getIntExtra("configBlatt", 0);
        background = getIntent().getIntExtra("configBackground", 0);

        bindViews();
        // Suit buttons 51..54 get images 1..4 from AppLog.getSuitImageResource.
        pal51Image.setImageResource(AppLog.getSuitImageResource(1));
        pal52Image.setImageResource(AppLog.getSuitImageResource(2));
        pal53Image.setImageResource(AppLog.getSuitImageResource(3));
        pal54Image.setImageResource(AppLog.getSuitImageResource(4));

        eichelText.setText(getLocalizedCardName("Eichel"));
        laubText.setText(getLocalizedCardName("Laub"));
        herzText.setText(getLocalizedCardName("Herz"));
        schellText.setText(getLocalizedCardName("Schell"));

        // wideScreen is true when the screen is wider than the scroll view's width from the
        // layout. Otherwise the scroll view takes the full width, the tip area 40 percent of it
        // (288 px at 720), and the option rows stack vertically.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        wideScreen = screenWidth > mainScrollView.getLayoutParams().width;

        AppLog.logDebug("BreiteAnzeige " + wideScreen);

        if (!wideScreen) {
            mainScrollView.getLayoutParams().width = Math.round(screenWidth);
            tipReizWertLayout.getLayoutParams().width
                    = (int) Math.round(screenWidth * 0.4);
            zeile1Layout.setOrientation(LinearLayout.VERTICAL);
            zeile2Layout.setOrientation(LinearLayout.VERTICAL);
            zeile3Layout.setOrientation(LinearLayout.VERTICAL);
            zeile4Layout.setOrientation(LinearLayout.VERTICAL);
            zeile4aLayout.setOrientation(LinearLayout.VERTICAL);
            zeile5aLayout.setOrientation(LinearLayout.VERTICAL);
            handSpieleLayout.setOrientation(LinearLayout.VERTICAL);
            nullZeile1Layout.setOrientation(LinearLayout.VERTICAL);
        }

        spitzen = 0;
        updateSpitzenText ();

        displayFaktor = Double.valueOf(getIntent().getDoubleExtra("DisplayFaktor", 1.0D));
        pflichtspielHinweis = getIntent().getBooleanExtra("Pflichtspielhinweis", false);

        // Missing extras give laufende 1 and possible Spitzen 0.
        mitHand = getIntent().getIntExtra("mitHand", 0);
        spielAuswahlUebertragen = getIntent().getBooleanExtra("SpielAuswahlUebertragen", false);
        laufendeUnterGrand = getIntent().getIntExtra("anzLaufendeUnterZumReizenPlus_Grand", 1);
        laufendeUnter51 = getIntent().getIntExtra("anzLaufendeUnterZumReizenPlus_51", 1);
        laufendeUnter52 = getIntent().getIntExtra("anzLaufendeUnterZumReizenPlus_52", 1);
        laufendeUnter53 = getIntent().getIntExtra("anzLaufendeUnterZumReizenPlus_53", 1);
        laufendeUnter54 = getIntent().getIntExtra("anzLaufendeUnterZumReizenPlus_54", 1);
        possibleSpitzenGrand = getIntent().getIntExtra("IHAnzMoeglicheSpitzen_Grand", 0);
        possibleSpitzen51 = getIntent().getIntExtra("IHAnzMoeglicheSpitzen_51", 0);
        possibleSpitzen52 = getIntent().getIntExtra("IHAnzMoeglicheSpitzen_52", 0);
        possibleSpitzen53 = getIntent().getIntExtra("IHAnzMoeglicheSpitzen_53", 0);
        possibleSpitzen54 = getIntent().getIntExtra("IHAnzMoeglicheSpitzen_54", 0);

        showTip = getIntent().getBooleanExtra("configShowTip", false);
        ramschRunde = getIntent().getBooleanExtra("isRamschRunde", false);
        tipSuffix = "";
        // tipSuffix appears in the title only while the overview is shown.
        if (showTip) {
            tipSuffix = " " + getIntent().getStringExtra("SpielTipp");
        }

        spielTipp = getIntent().getIntExtra("SpielTipp_Spiel", 0);
        // Reset because the static flag may still hold a value from an earlier instance.
        overviewMode = true;
        highlightGameButton(spielTipp);

        // The static flags could carry over from an earlier instance. Hand and Null Hand are set
        // below from mitHand.
        setSchneiderChecked(false);
        setSchwarzChecked(false);
        setOuvertChecked(false);
        setNullOuvertChecked(false);
        setNullOuvertHandChecked(false);

        grandReizWertText.setText("" + grandReizWert);
        nullOuvertHandReizWertText.setText("" + nullOuvertHandReizWert);

        // A Ramsch round forces mitHand 1, so Hand is preset and cannot be unchecked. This has to
        // happen after mitHand is read and before the title and rows depend on it.
        if (ramschRunde) {
            mitHand = 1;
        }

        titlePrefix = "Reizwert Rechner";
        if (mitHand != 0) {
            titlePrefix = "Spielansage";
        }
        if (ramschRunde) {
            titlePrefix = titlePrefix + " (Ramschrunde) ";
        }
        titleText.setText(titlePrefix + tipSuffix);
        reizwertText.setText("");
        setLayoutVisible(ohneHandLayout, false);
        setLayoutVisible(ohneHandSchneiderSchwarzLayout, false);
        setLayoutVisible(punkteLayout, false);

        setLayoutVisible(reizWertLayout, false);

        AppLog.logDebug("mitHand " + mitHand);

        // With mitHand 0 the Hand-game and Schneider rows start visible only if Schneider/Schwarz
        // are not limited to Hand; onClickCheckBoxHand reveals them once Hand is checked. With 1
        // they show, and with 2 they stay hidden.
        setLayoutVisible(handLayout, mitHand != 2);
        setHandChecked(mitHand == 1);
        setLayoutVisible(handSpieleLayout, ((mitHand == 0) & !schneiderSchwarzNurBeiHand)
                | (mitHand == 1));
        setLayoutVisible(schneiderLayout, ((mitHand == 0) & !schneiderSchwarzNurBeiHand)
                | (mitHand == 1));
        setLayoutVisible(punkteNullLayout, false);
        setLayoutVisible(nullHandLayout, mitHand != 2);
        setLayoutVisible(nullOuvertHandLayout, mitHand != 2);
        // Null Ouvert without Hand is hidden when Hand is fixed (mitHand 1); the Hand Null options
        // are hidden with mitHand 2.
        setLayoutVisible(nullOuvertLayout, mitHand != 1);
        setNullHandChecked(mitHand == 1);

        // A Ramsch round opens directly on Grand with the back button hidden. Since onclickcard
        // blocks the way back to the overview, only Grand can be announced.
        if (ramschRunde) {
            selectCard("" + 5);
            Toast.makeText(this, "RamschRunde: nur Grand Hand möglich ", Toast.LENGTH_SHORT).show();
            backButtonImage.setVisibility(View.INVISIBLE);
        } else {
            backButtonImage.setVisibility(View.VISIBLE);
        }

        result = 10;
        setResult(10);

        // The hint dialog uses code 3000, so closing it has no further effect.
        if (pflichtspielHinweis) {
            String hinweis = "Da du am höchsten gereizt hast, musst du ein Spiel ansagen.";
            showOkDialog("Hinweis", hinweis);
        }
    }

    @Override
    public void onDestroy() {
        AppLog.logDebug("onDestroy start");
        super.onDestroy();
        // Releasing here leaves no player behind once the activity is gone.
        releaseMediaPlayer();
        AppLog.logDebug("onDestroy end");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Result -1 is set only when the choice is transferred; otherwise the 10 from onCreate
     * remains.
     */
    public void onclickBackSeite1(View view) {
        result = -1;
        if (spielAuswahlUebertragen) {
            setResult(-1);
        }
        playSoundIfEnabled();
        overviewMode = true;
        finish();
    }

    /**
     * Example: a bid of 24 and a selection of 20 open the "Überreizt: 24" yes/no dialog, and only
     * its yes (result 1) reaches confirmSelection. A selection of 24 or more confirms at once.
     */
    public void onclickOk(View view) {
        if (selectedValue < currentReizPunkte) {
            showYesNoDialog(
                    "Überreizt: " + currentReizPunkte,
                    "Ihre aktuelle Auswahl: " + selectedValue + "\n"
                            + "Dennoch Spiel ansagen?");
        } else {
            confirmSelection();
        }
    }

    /**
     * The view's tag must be a numeric game code. In a Ramsch round, clicks in the detail view are
     * ignored. The highlight is redrawn after the toggle, so it shows only in the overview.
     */
    public void onclickcard(View view) {
        String tag = view.getTag().toString();
        if (!overviewMode & ramschRunde) {
            return;
        }
        selectCard(tag);
        highlightGameButton(spielTipp);
    }

    /**
     * The whole layout forwards here, so it needs the same tag as the card image.
     */
    public void onclickcardLayout(View view) {
        onclickcard(view);
    }
}
