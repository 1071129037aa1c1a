/*
 * Shows the three cards of the last trick and the name of the player who took it, arranged around
 * the screen centre with a rotated arrow. onCreate reads the card values, winner number and name
 * from the intent. It then sizes the card views from the screen width and scales and places them
 * differently in portrait and landscape. Last, it sets their stacking order and the arrow
 * direction from the winner. Either button only closes the dialog.
 */
package de.drararia.skatamstammtischlib;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

/*
 * Anzeige eines Dialogfensters mit dem letzten Stich und Spielernamen der ihn gemacht hat
 */
public class LetzterStichActivity extends AppCompatActivity {
    /**
     * Views, assigned in each onCreate.
     */
    private ImageView stichImage1;
    private ImageView stichImage2;
    private ImageView stichImage3;
    private ImageView arrowImage;
    private TextView titleText;

    /**
     * Player number from "LastErst". Values 1 to 3 set the arrow direction and which card lies on
     * top; any other value leaves the arrow image as the layout defines it.
     */
    private int lastTrickWinner;

    // Element an Position bringen
    private static void placeView(View view, double y, double x) {
        // Passes the arguments on in y, x order.
        AppLog.positionView(view, y, x);
    }

    // Element skalieren mit Faktor
    private void scaleView(View view, double width, double height, double wh_factor) {
        view.getLayoutParams().width = (int) Math.round(width * wh_factor);
        view.getLayoutParams().height = (int) Math.round(height * wh_factor);
    }


    private void loadCardImage(ImageView view, int image_id, int rotation) {   // Bild mit Ressourcen-Id und Drehung setzen
        AppLog.setCardImage(getResources(), view, image_id, rotation);
    }

    /**
     * Maps a card value to its drawable id through AppLog; static, so it needs no instance.
     */
    public static int getCardImage(int wert) {   // Ressourcen-Id des Kartenbilds
        return AppLog.cardResourceId(wert);
    }


    public void onClickAll(View view) {
        // das komplette Fenster schliessen
        finish();
    }

    public void onClickOk(View view) {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letzterstich);

        arrowImage = (ImageView) findViewById(R.id.imageViewPfeil);
        stichImage1 = (ImageView) findViewById(R.id.ImageView_LS1);
        stichImage2 = (ImageView) findViewById(R.id.ImageView_LS2);
        stichImage3 = (ImageView) findViewById(R.id.ImageView_LS3);

        titleText = (TextView) findViewById(R.id.textView_letzterStich_title);

        lastTrickWinner = getIntent().getIntExtra("LastErst", 0);

        String winnerName = getIntent().getStringExtra("Spieler");
        int card1 = getIntent().getIntExtra("LS1", 0);   //first card of trick
        int card2 = getIntent().getIntExtra("LS2", 0);   //second card of trick
        int card3 = getIntent().getIntExtra("LS3", 0);   //third card of trick

        titleText.setText("Letzter Stich: " + winnerName);

        // Card 1 is nearly upright (3 degrees) and cards 2 and 3 are turned about a quarter turn
        // (93 and 87 degrees), hence their swapped width and height below.
        loadCardImage(stichImage1, getCardImage(card1), 3);
        loadCardImage(stichImage2, getCardImage(card2), 93);
        loadCardImage(stichImage3, getCardImage(card3), 87);

        Display display = getWindowManager().getDefaultDisplay();
        double width = display.getWidth();
        double height = display.getHeight();

        // Anordnung der Karten
        int d = (int) Math.round(width / 4);  // Distanz Kartenzentren Horizontal
        // d is a quarter of the screen width and kh is the card height for width d at the 5.5:10
        // ratio; a width of 1080 gives d = 270 and kh = round(2700 / 5.5) = 491.
        int kh = (int) Math.round(d * 10 / 5.5);  // Kartenhöhe im Verhältnis 5,5:10
        stichImage1.getLayoutParams().height = kh;
        stichImage2.getLayoutParams().height = d;
        stichImage3.getLayoutParams().height = d;

        stichImage1.getLayoutParams().width = d;
        stichImage2.getLayoutParams().width = kh;
        stichImage3.getLayoutParams().width = kh;


        double wh_factor = 1;   // Skalierung, auch für den Abstand der zweiten Karte
        double y_factor = 0.5;  // vertikale Lage der Karten

        // Hochformat
        if (height > width) {
            // In portrait all three cards grow by 1.8 and sit at 30% of the height; the same
            // factor widens the leftward offset of card 2.
            wh_factor = 1.8;
            scaleView(stichImage1, stichImage1.getLayoutParams().width, stichImage1.getLayoutParams().height, wh_factor);
            scaleView(stichImage2, stichImage2.getLayoutParams().width, stichImage2.getLayoutParams().height, wh_factor);
            scaleView(stichImage3, stichImage3.getLayoutParams().width, stichImage3.getLayoutParams().height, wh_factor);
            placeView(arrowImage, 0.3 * height, 0.5 * width - 0.2 * kh);
            y_factor = 0.3;
        }
        // Querformat
        else {
            // In landscape only the two sideways cards shrink to 92%, while card 1 keeps its size
            // and wh_factor stays 1.
            scaleView(stichImage2, stichImage2.getLayoutParams().width, stichImage2.getLayoutParams().height, 0.92);
            scaleView(stichImage3, stichImage3.getLayoutParams().width, stichImage3.getLayoutParams().height, 0.92);
            placeView(arrowImage, 0.5 * height - 0.2 * d, 0.5 * width - 0.1 * kh);
        }

        // Card 1 sits centred just below the row line, with card 2 to its left and card 3 to its
        // right, both 0.6 d higher.
        placeView(stichImage1, height * y_factor + 0.1 * kh, 0.5 * width - 0.5 * d);
        placeView(stichImage2, height * y_factor - 0.6 * d, 0.5 * width - wh_factor * kh);
        placeView(stichImage3, height * y_factor - 0.6 * d, 0.5 * width + 0.1 * kh);

        // After this order card 3 is on top. For winner 2, card 1 is then raised over it; for
        // winner 3, card 1 and then card 2 are raised, so card 2 ends topmost.
        stichImage1.bringToFront();
        stichImage2.bringToFront();
        stichImage3.bringToFront();

        if (lastTrickWinner > 1) stichImage1.bringToFront();
        if (lastTrickWinner > 2) stichImage2.bringToFront();

        // The arrow turns 180 degrees for player 1, 270 for player 2 and 90 for player 3.
        if (lastTrickWinner == 3) loadCardImage(arrowImage, R.drawable.pfeilrund, 90);
        if (lastTrickWinner == 1) loadCardImage(arrowImage, R.drawable.pfeilrund, 180);
        if (lastTrickWinner == 2) loadCardImage(arrowImage, R.drawable.pfeilrund, 270);

        // 140 of 255 makes the arrow partly transparent, and raising it last keeps it above every
        // card.
        arrowImage.setAlpha(140);
        arrowImage.bringToFront();
        stichImage1.setVisibility(View.VISIBLE);
        stichImage2.setVisibility(View.VISIBLE);
        stichImage3.setVisibility(View.VISIBLE);
    }
}
