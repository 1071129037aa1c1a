/*
 * Loads three hands, two skat cards and a dealer from the starting intent into static fields, and
 * shows them as card images. Each card view carries a tag of player times 100 plus slot.
 * getPlayerAt, getPosAt, getCardAt and setCardAt turn a tag into a place in that shared state.
 * onclickcard swaps the cards at two tapped tags and redraws. The Geber buttons change the dealer,
 * and the Spielen button returns all values with result code 1 and closes.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.skat.AppLog;
import skat.am.stammtisch.frei.R;

/**
for trying outs
 */
public class SpielverlaufActivity_Testbereich extends AppCompatActivity {
    /**
     * Static, so every instance shares these arrays. onCreate replaces them with the arrays from
     * the intent, so the 13-slot arrays only stand until then. refreshCardImages shows slots 1 to
     * 10 of each hand.
     */
    public static int[] hand1Cards = new int[13], hand2Cards = new int[13], hand3Cards = new int[13];
    /**
     * The skat cards are reached through tags 100 and 200. dealer is changed by the Geber buttons
     * and returned together with the hands.
     */
    public static int skatCard1, skatCard2, dealer;

    private static TextView geberLabel;

    private static ImageView imageViewSkatCard1, imageViewSkatCard2;
    private static ImageView imageViewHand1Card1, imageViewHand2Card1, imageViewHand3Card1;
    private static ImageView imageViewHand1Card2, imageViewHand2Card2, imageViewHand3Card2;
    private static ImageView imageViewHand1Card3, imageViewHand2Card3, imageViewHand3Card3;
    private static ImageView imageViewHand1Card4, imageViewHand2Card4, imageViewHand3Card4;
    private static ImageView imageViewHand1Card5, imageViewHand2Card5, imageViewHand3Card5;
    private static ImageView imageViewHand1Card6, imageViewHand2Card6, imageViewHand3Card6;
    private static ImageView imageViewHand1Card7, imageViewHand2Card7, imageViewHand3Card7;
    private static ImageView imageViewHand1Card8, imageViewHand2Card8, imageViewHand3Card8;
    private static ImageView imageViewHand1Card9, imageViewHand2Card9, imageViewHand3Card9;
    private static ImageView imageViewHand1Card10, imageViewHand2Card10, imageViewHand3Card10;
    /**
     * Tags of the first and second tapped card. 0 means nothing is picked yet, so no card view may
     * carry tag 0.
     */
    private static int firstSwapTag, secondSwapTag;

    // Card tags: player * 100 + position; 100 and 200 are the two skat cards
    private int getCardAt(int tag){
        int value = 0;

        // Only 100 and 200 count as skat tags. Another tag with slot 0, such as 300, is read as
        // hand slot 0.
        boolean isSkat = (tag == 100) | (tag == 200);
        int iSpieler = getPlayerAt(tag);
        // For a skat tag the player part picks the card: 100 gives skatCard1 and 200 gives
        // skatCard2.
        if (isSkat){
            if (iSpieler == 1) value = skatCard1;
            if (iSpieler == 2) value = skatCard2;
            return value;
        }

        // Example: tag 207 gives player 2 and slot 7, so it returns hand2Cards[7]. A tag of 400 or
        // above gives player 4, which matches no array, so the method returns 0.
        int iKarte = getPosAt(tag);
        if (iSpieler == 1) value = hand1Cards[iKarte];
        if (iSpieler == 2) value = hand2Cards[iKarte];
        if (iSpieler == 3) value = hand3Cards[iKarte];
        return value;
    }

    /**
     * Subtracts the hundreds of the player that getPlayerAt found, so 312 gives slot 12. For
     * player 4 the slot stays 0.
     */
    private int getPosAt(int tag){
        int iSpieler = getPlayerAt(tag);
        int iKarte = 0;
        if (iSpieler == 3) iKarte = tag - 300;
        if (iSpieler == 2) iKarte = tag - 200;
        if (iSpieler == 1) iKarte = tag - 100;
        return iKarte;
    }

    /**
     * Maps the hundreds band to a player: below 200 is 1, below 300 is 2 and below 400 is 3.
     * Anything else is 4. Tags below 100 also count as player 1.
     */
    private int getPlayerAt(int tag){
        int iSpieler = 4;
        if (tag < 200) iSpieler = 1;
        else if (tag < 300) iSpieler = 2;
        else if (tag < 400) iSpieler = 3;
        return iSpieler;
    }

    /**
     * Reverse of getCardAt: slot 0 writes skat card 1 or 2, and any other slot writes into the
     * hand. Player 3 at slot 0 and player 4 change nothing.
     */
    private void setCardAt(int card, int iSpieler, int iPos){
        if (iPos == 0){
            if (iSpieler == 1) skatCard1 = card;
            if (iSpieler == 2) skatCard2 = card;
        } else {
            if (iSpieler == 1) hand1Cards[iPos] = card;
            if (iSpieler == 2) hand2Cards[iPos] = card;
            if (iSpieler == 3) hand3Cards[iPos] = card;
        }
    }

    /**
     * Reloads every card image from the shared fields, so it must run after each change to them.
     * AppLog.getCardImageRes gives the drawable id for a card value. Slot 0 of each hand is never
     * shown.
     */
    private void refreshCardImages(){
        imageViewSkatCard1.setImageResource(AppLog.getCardImageRes(skatCard1));
        imageViewSkatCard2.setImageResource(AppLog.getCardImageRes(skatCard2));
        
        imageViewHand1Card1.setImageResource(AppLog.getCardImageRes(hand1Cards[1]));
        imageViewHand2Card1.setImageResource(AppLog.getCardImageRes(hand2Cards[1]));
        imageViewHand3Card1.setImageResource(AppLog.getCardImageRes(hand3Cards[1]));
        
        imageViewHand1Card2.setImageResource(AppLog.getCardImageRes(hand1Cards[2]));
        imageViewHand2Card2.setImageResource(AppLog.getCardImageRes(hand2Cards[2]));
        imageViewHand3Card2.setImageResource(AppLog.getCardImageRes(hand3Cards[2]));

        imageViewHand1Card3.setImageResource(AppLog.getCardImageRes(hand1Cards[3]));
        imageViewHand2Card3.setImageResource(AppLog.getCardImageRes(hand2Cards[3]));
        imageViewHand3Card3.setImageResource(AppLog.getCardImageRes(hand3Cards[3]));

        imageViewHand1Card4.setImageResource(AppLog.getCardImageRes(hand1Cards[4]));
        imageViewHand2Card4.setImageResource(AppLog.getCardImageRes(hand2Cards[4]));
        imageViewHand3Card4.setImageResource(AppLog.getCardImageRes(hand3Cards[4]));

        imageViewHand1Card5.setImageResource(AppLog.getCardImageRes(hand1Cards[5]));
        imageViewHand2Card5.setImageResource(AppLog.getCardImageRes(hand2Cards[5]));
        imageViewHand3Card5.setImageResource(AppLog.getCardImageRes(hand3Cards[5]));

        imageViewHand1Card6.setImageResource(AppLog.getCardImageRes(hand1Cards[6]));
        imageViewHand2Card6.setImageResource(AppLog.getCardImageRes(hand2Cards[6]));
        imageViewHand3Card6.setImageResource(AppLog.getCardImageRes(hand3Cards[6]));

        imageViewHand1Card7.setImageResource(AppLog.getCardImageRes(hand1Cards[7]));
        imageViewHand2Card7.setImageResource(AppLog.getCardImageRes(hand2Cards[7]));
        imageViewHand3Card7.setImageResource(AppLog.getCardImageRes(hand3Cards[7]));

        imageViewHand1Card8.setImageResource(AppLog.getCardImageRes(hand1Cards[8]));
        imageViewHand2Card8.setImageResource(AppLog.getCardImageRes(hand2Cards[8]));
        imageViewHand3Card8.setImageResource(AppLog.getCardImageRes(hand3Cards[8]));

        imageViewHand1Card9.setImageResource(AppLog.getCardImageRes(hand1Cards[9]));
        imageViewHand2Card9.setImageResource(AppLog.getCardImageRes(hand2Cards[9]));
        imageViewHand3Card9.setImageResource(AppLog.getCardImageRes(hand3Cards[9]));

        imageViewHand1Card10.setImageResource(AppLog.getCardImageRes(hand1Cards[10]));
        imageViewHand2Card10.setImageResource(AppLog.getCardImageRes(hand2Cards[10]));
        imageViewHand3Card10.setImageResource(AppLog.getCardImageRes(hand3Cards[10]));
    }

    //Button Geber
    public void onClickGeber(View view) {
        // The button's tag must be a plain integer string, or parseInt throws.
        dealer = Integer.parseInt(view.getTag().toString());
        // The label changes at once. The new dealer is only sent back when Spielen is pressed.
        geberLabel.setText("Geber: " + dealer);
    }

    //Button Spielen
    public void onClickSpielen(View view) {
        // Packs the edited state under the same keys that onCreate reads.
        Intent intentWerte = new Intent();
        Bundle bundle = new Bundle();

        bundle.putIntArray("KartenSP1", hand1Cards);
        bundle.putIntArray("KartenSP2", hand2Cards);
        bundle.putIntArray("KartenSP3", hand3Cards);
        bundle.putInt("Geber", dealer);
        bundle.putInt("skatKarte1", skatCard1);
        bundle.putInt("skatKarte2", skatCard2);
        intentWerte.putExtras(bundle);

        // Result code 1 goes back with these extras, and finish closes the screen right away.
        setResult(1, intentWerte);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spielverlauf_testbereich);
        geberLabel = findViewById(R.id.textViewGeber);
        // A pick left half made on an earlier visit must not swap on the first tap.
        firstSwapTag = 0;
        secondSwapTag = 0;

        // The view ids skip every fourth number (pal1 to pal3, then pal5 to pal7, and so on). Each
        // group of three holds the same slot of the three hands.
        imageViewSkatCard1 = findViewById(R.id.ImageView_palskat1);
        imageViewSkatCard2 = findViewById(R.id.ImageView_palskat2);
        imageViewHand1Card1 = findViewById(R.id.ImageView_pal1);
        imageViewHand2Card1 = findViewById(R.id.ImageView_pal2);
        imageViewHand3Card1 = findViewById(R.id.ImageView_pal3);
        imageViewHand1Card2 = findViewById(R.id.ImageView_pal5);
        imageViewHand2Card2 = findViewById(R.id.ImageView_pal6);
        imageViewHand3Card2 = findViewById(R.id.ImageView_pal7);
        imageViewHand1Card3 = findViewById(R.id.ImageView_pal9);
        imageViewHand2Card3 = findViewById(R.id.ImageView_pal10);
        imageViewHand3Card3 = findViewById(R.id.ImageView_pal11);
        imageViewHand1Card4 = findViewById(R.id.ImageView_pal13);
        imageViewHand2Card4 = findViewById(R.id.ImageView_pal14);
        imageViewHand3Card4 = findViewById(R.id.ImageView_pal15);
        imageViewHand1Card5 = findViewById(R.id.ImageView_pal17);
        imageViewHand2Card5 = findViewById(R.id.ImageView_pal18);
        imageViewHand3Card5 = findViewById(R.id.ImageView_pal19);
        imageViewHand1Card6 = findViewById(R.id.ImageView_pal21);
        imageViewHand2Card6 = findViewById(R.id.ImageView_pal22);
        imageViewHand3Card6 = findViewById(R.id.ImageView_pal23);
        imageViewHand1Card7 = findViewById(R.id.ImageView_pal25);
        imageViewHand2Card7 = findViewById(R.id.ImageView_pal26);
        imageViewHand3Card7 = findViewById(R.id.ImageView_pal27);
        imageViewHand1Card8 = findViewById(R.id.ImageView_pal29);
        imageViewHand2Card8 = findViewById(R.id.ImageView_pal30);
        imageViewHand3Card8 = findViewById(R.id.ImageView_pal31);
        imageViewHand1Card9 = findViewById(R.id.ImageView_pal33);
        imageViewHand2Card9 = findViewById(R.id.ImageView_pal34);
        imageViewHand3Card9 = findViewById(R.id.ImageView_pal35);
        imageViewHand1Card10 = findViewById(R.id.ImageView_pal37);
        imageViewHand2Card10 = findViewById(R.id.ImageView_pal38);
        imageViewHand3Card10 = findViewById(R.id.ImageView_pal39);

        // The intent must carry all three arrays with at least 11 slots, because refreshCardImages
        // reads up to index 10. A missing skat card defaults to 0 and a missing dealer to 1.
        Intent intent = getIntent();
        hand1Cards = intent.getIntArrayExtra("KartenSP1");
        hand2Cards = intent.getIntArrayExtra("KartenSP2");
        hand3Cards = intent.getIntArrayExtra("KartenSP3");
        skatCard1 = intent.getIntExtra("skatKarte1", 0);
        skatCard2 = intent.getIntExtra("skatKarte2", 0);
        dealer = intent.getIntExtra("Geber", 1);

        geberLabel.setText("Geber: " + dealer);

        AppLog.logInfo("SpielverlaufActivity create");
        // Draws the cards only after all fields are filled from the intent.
        refreshCardImages();
    }

    /**
     * Two taps make one swap. The first tap stores a tag. The second stores another tag, swaps the
     * two cards, redraws and clears both tags for the next pair.
     */
    public void onclickcard(View view) {
        if (firstSwapTag == 0) {
            firstSwapTag = Integer.parseInt(view.getTag().toString());
            AppLog.logInfo("Tauschkarte TauschKarte1 " + firstSwapTag);
        } else if (secondSwapTag == 0) {
            secondSwapTag = Integer.parseInt(view.getTag().toString());
            AppLog.logInfo("Tauschkarte TauschKarte2 " + secondSwapTag);

            int value1, value2;
            int pos1, pos2;
            int spieler1, spieler2;

            // Both values are read before either is written, or the second write would copy back
            // the value just set. Example: taps on 103 then 100 put hand1Cards[3] into skatCard1
            // and the old skatCard1 into hand1Cards[3].
            value1 = getCardAt(firstSwapTag);
            value2 = getCardAt(secondSwapTag);
            pos1 = getPosAt(firstSwapTag);
            pos2 = getPosAt(secondSwapTag);

            AppLog.logInfo("Tauschkarte pos1: " + pos1 + " pos2: " + pos2);
            spieler1 = getPlayerAt(firstSwapTag);
            spieler2 = getPlayerAt(secondSwapTag);
            AppLog.logInfo("Tauschkarte sp1: " + spieler1 + " sp2: " + spieler2);

            setCardAt(value2, getPlayerAt(firstSwapTag), getPosAt(firstSwapTag));
            setCardAt(value1, getPlayerAt(secondSwapTag), getPosAt(secondSwapTag));
            refreshCardImages();
            // Tapping the same card twice writes its own value back and leaves the hands
            // unchanged. Clearing both tags makes the next tap start a new pair.
            firstSwapTag = 0;
            secondSwapTag = 0;
        }
    }
}
