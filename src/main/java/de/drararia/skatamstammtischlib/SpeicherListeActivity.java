/*
 * Lists the saved games of two lists, "Serie" and "MeineSpiele", as a table of rows with start
 * cards, and lets the user open, delete or restore a game. onCreate reads display and sound
 * settings from the intent into static fields and shows the "Serie" list. Each tab click calls
 * showList, which first runs loadList to fill static parallel arrays from SavegameStore and then
 * rebuilds the table from those arrays. A row tap stores its index in selectedGameNr and, if the
 * game can be replayed, opens Dialog_Spiel_Activity. Its result code decides whether this activity
 * finishes with an encoded result, asks to delete, restores a series game or just reloads.
 */
package de.drararia.skatamstammtischlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;
import app.skat.SavegameStore;

public class SpeicherListeActivity extends AppCompatActivity {
    LinearLayout mainLayout;
    private LinearLayout seriesTab, myGamesTab;
    /**
     * Codes passed as the gravity argument of the cell helpers; only alignRight changes the
     * gravity, and any other value leaves the TextView at its default left alignment.
     */
    int alignLeft=1, alignRight=2;
    private LinearLayout topLayout;
    private LinearLayout centerLayout;

    private static int cardBack;
    private static boolean soundEnabled;
    private static boolean buttonSoundEnabled;
    private TextView titleView;
    /**
     * Holds either "Serie" or "MeineSpiele", since it is only set through showList calls with
     * those literals or with its own current value. Being static, it keeps the last shown list
     * across instances.
     */
    private static String selectedList;

    /**
     * Index into the arrays below of the game last tapped. It is read again by openGameScreen, the
     * delete dialog and onActivityResult, so it must not change while the game screen is open.
     */
    private static int selectedGameNr=0;
    private static int gameCount=1;

    /**
     * Parallel arrays indexed from 1 to gameCount, with index 0 unused, so a list may hold at most
     * 1002 games before loadList runs past the end. They keep stale entries above gameCount from
     * an earlier, longer list, but showList only reads up to gameCount.
     */
    private static String[] gameNames = new String[1003];
    private static String[] gameComments = new String[1003];
    private static int[] gamePoints = new int[1003];
    private static int[] gameState = new int[1003];
    private static boolean[] gameSaved = new boolean[1003];
    private static boolean[] locked = new boolean[1003];
    private static boolean[] played = new boolean[1003];

    private static Double textSize;
    private static double displayFactor;
    private static  int cardSheet;

    /**
     * Releases any previous player through stopSound before creating a new one, so only one button
     * sound plays at a time. Failures, such as a null player from MediaPlayer.create, are only
     * logged.
     */
    private void playButtonSound() {
        try	{
            stopSound();
            soundPlayer = MediaPlayer.create(this, R.raw.button);
            soundPlayer.start();
        }
        catch(Exception e) {
            AppLog.error("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString() );
        }
    }

    private void addCell(TableRow tableRow, int gravity, String text) {
        addStyledCell(tableRow, gravity, text, false, false, 1);
    }
    private void addSpanCell(TableRow tableRow, int gravity, String text, int span) {
        addStyledCell(tableRow, gravity, text, false, false, span);
    }

    private void addColoredCell(TableRow tableRow, int gravity, String text, boolean textColored, boolean textColoredLocked) {
        addStyledCell(tableRow, gravity, text, textColored, textColoredLocked, 1);
    }
    /**
     * Builds one black text cell, or a coloured one when textColored is set: green when the locked
     * flag is false and red when it is true. A span above 1 makes the cell cover that many table
     * columns.
     */
    private void addStyledCell(TableRow tableRow, int gravity, String text, boolean textColored, boolean textColoredLocked, int span) {
        TextView textView2 = new TextView(this);
        textView2.setText(text);
        textView2.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        if (gravity==alignRight) {
            textView2.setGravity(Gravity.RIGHT);
        }

        textView2.setPadding(0, 0, 0, 0);
        textView2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Medium);

        String sColor = "#000000";
        if (textColored) {
            sColor = "#dd008B45";
            if (textColoredLocked) {
                sColor = "#fff00000";
            }
        }

        textView2.setTextColor(Color.parseColor(sColor));
        // The LayoutParams read back here are the TableRow.LayoutParams set a few lines above, so
        // the cast holds.
        if (span>1) {
            TableRow.LayoutParams lp = (TableRow.LayoutParams) textView2.getLayoutParams();
            lp.span = span;
            textView2.setLayoutParams (lp) ;
        }
        tableRow.addView(textView2);
    }

    /**
     * Reads the comment of selectedGameNr and ignores its argument.
     */
    private String getSelectedComment(int selectedRow) {
        return gameComments[selectedGameNr];
    }
    private String getSelectedName() {
        return gameNames[selectedGameNr];
    }

    private boolean isMyGamesList() {
        return selectedList.equalsIgnoreCase("MeineSpiele");
    }
    private boolean isSeriesList() {
        return selectedList.equalsIgnoreCase("Serie");
    }

    /**
     * Called with the index stored in the row's tag. The index is kept even when the game cannot
     * be opened, so a later dialog still refers to it.
     */
    private void onGameSelected(int selectedRow) {
        selectedGameNr = selectedRow;
        AppLog.debug("Spielnr: " + selectedGameNr);
        SharedPreferences game = getSharedPreferences(SkatConstants.defaultTitle, MODE_PRIVATE);

        // Only a game with a stored last dealer is opened; otherwise an info dialog uses the
        // sentence as its title and "Spiel nicht gespeichert." as its message.
        if (SavegameStore.hasLastGeber(selectedList, selectedRow, game)) {
            openGameScreen();
        }
        else {
            showInfoDialog("Spiel Nr.: " + selectedGameNr + " nicht wiederholbar.", "Spiel nicht gespeichert.");
        }
    }

    /**
     * Assigns the static selectedList, switches the tab backgrounds so the chosen tab gets the
     * light one, and fills every array slot from 1 to the stored count for that list.
     */
    private void loadList(String selectedList) {
        this.selectedList = selectedList;

        if (selectedList.equalsIgnoreCase("MeineSpiele")) {
            myGamesTab.setBackgroundResource(R.drawable.tab_reiter);
            seriesTab.setBackgroundResource(R.drawable.tab_reiter_dark);
        } else {
            myGamesTab.setBackgroundResource(R.drawable.tab_reiter_dark);
            seriesTab.setBackgroundResource(R.drawable.tab_reiter);
        }

        int spielNrAusSerie;
        SharedPreferences game = getSharedPreferences(SkatConstants.defaultTitle, MODE_PRIVATE);

        // The count read here bounds both this loop and the drawing loop in showList.
        gameCount = SavegameStore.getCount(selectedList, game);

        for (int i = 1; i <= gameCount; i++) {
            gameNames[i] = SavegameStore.getSpielName(selectedList, i, game);
            // A game counts as played when the normalised last dealer value equals 1; this adds
            // the "(V)" prefix for series games.
            played[i] = (1 == AppLog.normalize(SavegameStore.getLastGeber(selectedList, i, game)));
            String comment="";
            gameSaved[i]=false;

            if (isMyGamesList()) {
                comment = SavegameStore.getSpielKommentar(selectedList, i, game);
            }
            // Series comments are built rather than read. For example, a played game whose series
            // ID is also stored as a separate game gets "(V) - gespeichert - ", and one neither
            // played nor stored gets an empty comment. gameSaved is true only in that stored case.
            if (isSeriesList()) {
                spielNrAusSerie = SavegameStore.getSerienID("Serie", i, game);

                String temp="";
                if (played[i])
                    temp+="(V)";
                if (SavegameStore.containsGame(spielNrAusSerie, game)) {
                    gameSaved[i]=true;
                    comment=temp+" - gespeichert - ";
                }
                else {
                    comment=temp;
                }
            }
            gameComments[i] = comment;

            // Points, the won flag and the game type are read for both lists and later decide
            // whether points are shown and which colour the text gets.
            gamePoints[i] = SavegameStore.getPunkte(selectedList, i, game);
            locked[i] = SavegameStore.isGewonnen(selectedList, i, game);
            gameState[i]=SavegameStore.getSpielTyp(selectedList, i, game);
        }
    }

    /**
     * The "Ja" button removes the game at selectedGameNr from the store and rebuilds the current
     * list before closing; "Nein" only closes the dialog.
     */
    private void showDeleteDialog(String titel, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(SpeicherListeActivity.this).create();
        alertDialog.setTitle(titel);
        alertDialog.setMessage(text);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences game = getSharedPreferences(SkatConstants.defaultTitle, MODE_PRIVATE);
                SavegameStore.removeGame(selectedGameNr, game);
                showList(selectedList);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Nein", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void showInfoDialog(String title, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(SpeicherListeActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Reloads the data first, then sizes the layouts to the screen and rebuilds the whole table: a
     * header row, then for each game a row of cards with text, or in portrait a text row followed
     * by a card row, and a thin separator row.
     */
    private void showList(String list) {
        AppLog.debug("showListe");
        loadList(list);

        Display display = getWindowManager().getDefaultDisplay();
        Double displayWidth  = (double) display.getWidth();
        Double displayHeight = (double) display.getHeight();
        // Landscape keeps a 98% wide main area with 9% and 64% of the height for the top and
        // centre parts. Portrait uses the full width with 4% and 78%, which leaves more height for
        // the longer three-line layout.
        if (displayWidth>displayHeight) {
            mainLayout.getLayoutParams().width=(int) (displayWidth*0.98);

            topLayout.getLayoutParams().height = (int) (displayHeight*0.09);
            centerLayout.getLayoutParams().height = (int) (displayHeight*0.64);
        }
        else {
            mainLayout.getLayoutParams().width=(int) (displayWidth*1);
            topLayout.getLayoutParams().height = (int) (displayHeight*0.04);
            centerLayout.getLayoutParams().height = (int) (displayHeight*0.78);
        }

        double cardWitdh;
        double cardHeight;
        boolean hasThreeLines=false;
        // Landscape cards are sized from the display height and portrait cards from the width. A
        // 1080 px landscape height gives 91.8 px wide cards; the height comes from
        // SkatCardRules.computeImageSize for the configured card sheet. Portrait also turns on the
        // layout where the text sits on its own row.
        if (displayWidth>displayHeight) {
            cardWitdh= displayHeight*0.085;
            cardHeight=SkatCardRules.computeImageSize(cardWitdh, cardSheet);
        }
        else {
            cardWitdh= display.getWidth()*0.07;
            cardHeight=SkatCardRules.computeImageSize(cardWitdh, cardSheet);
            hasThreeLines=true;
        }

        final SharedPreferences game = getSharedPreferences(SkatConstants.defaultTitle, MODE_PRIVATE);

        textSize = 18.0;
        TableLayout table = findViewById(R.id.TableSpieleListe);
        table.removeAllViews();//sonst wuerde ich ja wieder eine copy aufbauen

        int row_idx=0;
        TableRow tableRow0 = new TableRow(this);
        tableRow0.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // The header cells mirror the columns of the game rows: number, spacer, then the cards
        // under a 10-column "Startkarten" cell, and in landscape a spacer and the text column. The
        // "Kommentar" heading is left out for series.
        addCell(tableRow0, alignRight, " Nr.");
        addCell(tableRow0,alignLeft,"");
        if (hasThreeLines) {
            addSpanCell(tableRow0,alignLeft,"Startkarten"+(isSeriesList()?", Gespielt":", Gespielt, Kommentar"),10);
        }
        else {
            addSpanCell(tableRow0,alignLeft,"Startkarten",10);
            addCell(tableRow0,alignLeft,"");
            addCell(tableRow0,alignLeft, isSeriesList() ? "Gespielt" : "Gespielt, Kommentar");
        }

        table.addView(tableRow0,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // Games with an empty name are skipped, so only stored names produce rows.
        for (int i=1; i <=gameCount; i++) {
            if (gameNames[i].equalsIgnoreCase(""))
                continue;

            String textJS="";
            // Points are shown as ": 18" style suffixes only for non-negative values on games
            // whose type is not noState.
            if (gamePoints[i]>=0 && gameState[i]!=SkatConstants.noState)
                textJS=": "+gamePoints[i];

            String text = "";
            text=gameNames[i]+ textJS+ (hasThreeLines ? " ":"\n")+ gameComments[i];

            // The text is green only when the game is marked won and its type is not passSentinel;
            // every other game is shown in red.
            boolean textColorLocked = (locked[i] && gameState[i]!=SkatConstants.passSentinel) ?  false : true ;
            int spielNr_Selected=i;
            // For series, the row number shown is the stored index, so gaps from skipped names
            // remain visible. For "MeineSpiele", the row number counts only the rows actually
            // drawn.
            if (selectedList=="Serie")
                row_idx=spielNr_Selected;
            if (selectedList=="MeineSpiele")
                row_idx+=1;

            AppLog.debug("ivCard SpielNr: " + spielNr_Selected);
            TableRow tableRow1 = new TableRow(this);
            // In portrait, the number and the full text get a row of their own above the cards,
            // which then start under an empty number cell.
            if (hasThreeLines) {
                tableRow1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addCell(tableRow1, alignRight, "" + row_idx);
                addColoredCell(tableRow1, alignLeft, " ", false, false);
                addStyledCell(tableRow1,alignLeft, text, true, textColorLocked,10);
                // The index travels in the tag and the listener reads it back from the tapped
                // view, so each row opens its own game even though the listener code is shared.
                tableRow1.setTag(spielNr_Selected);
                tableRow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGameSelected((int) v.getTag());
                    }
                });
                table.addView(tableRow1,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

                // A fresh row is needed because the text row has already been added to the table;
                // the cards go into this second row.
                tableRow1 = new TableRow(this);
            }
            tableRow1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (hasThreeLines) {
                addCell(tableRow1, alignRight, "");
                addCell(tableRow1, alignLeft, " ");
            }
            else {
                addCell(tableRow1, alignRight, "" + row_idx);
                addColoredCell(tableRow1, alignLeft, " ", false, false);
            }

            // Row 1 of the stored rounds holds the start hand; it is sorted before drawing so the
            // cards appear in a fixed order, and cards 1 to cardsPerHand are read from it.
            int[][] cardData=
                    SavegameStore.getLastRounds(selectedList, i, game);
            SkatCardRules.sortCards(cardData,1,SkatConstants.trumpSuitIndex,2,SkatConstants.cardsPerHand);

            // Sized cardsPerHand+1 so the loop can use indexes 1 to cardsPerHand; slot 0 stays
            // unused.
            ImageView ivCard[] =new ImageView[SkatConstants.cardsPerHand+1];
            for (int s=1; s <=SkatConstants.cardsPerHand; s++) {
                AppLog.debug("ivCard "+s);
                ivCard[s] = new ImageView(this);
                ivCard[s].setImageResource(R.drawable.f5);
                ivCard[s].setScaleType(ImageView.ScaleType.FIT_XY);
                // The view is added before its size is set, because TableRow gives it LayoutParams
                // only when it is added and getLayoutParams would otherwise return null.
                tableRow1.addView(ivCard[s]);
                // the last card of the hand is shown at double width
                ivCard[s].getLayoutParams().width= (int)Math.round( cardWitdh+(s==SkatConstants.cardsPerHand ? cardWitdh :0) );
                ivCard[s].getLayoutParams().height=(int)Math.round( cardHeight);
                // overlapFactor is fixed, not the static displayFactor, so the intent extra has no
                // effect on the overlap. The negative right padding pulls the next card 70% over
                // this one. With a card width of 75.6 px, the padding is -53 px, leaving about 23
                // px of each card visible. The last card keeps no right overlap.
                double overlapFactor = 0.7;
                double xOverlap=overlapFactor*cardWitdh;
                double yOverlap=SkatCardRules.computeImageSize(xOverlap, cardSheet);

                // The negative bottom padding uses the height that computeImageSize derives from
                // the overlap width, which keeps the card height consistent with the overlap.
                ivCard[s].setPadding(0, 0, -(int) Math.round(s == SkatConstants.cardsPerHand ? 0 : xOverlap), -(int) Math.round(yOverlap));

                ivCard[s].setImageResource(AppLog.getCardDrawable(cardData[1][s]));
            } // for s

            if (!hasThreeLines)	{
                addColoredCell(tableRow1,alignLeft," ", false, false);
                addColoredCell(tableRow1,alignLeft,text,true, textColorLocked);
            }

            tableRow1.setTag(spielNr_Selected);
            tableRow1.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    onGameSelected((int)v.getTag());
                }
            });

            table.addView(tableRow1,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            // A separator row under each game: a black image 80% of the display wide and 1.2% of
            // the card height tall. For example, a 100 px card height gives a line about 1 px
            // thick. It spans 12 columns in portrait and 14 in landscape.
            TableRow tableRow2 = new TableRow(this);
            tableRow2.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView ivShadow= new ImageView(this);
            ivShadow.setImageResource(R.drawable.dummy_black);
            tableRow2.addView(ivShadow);

            tableRow2.setPadding(10,0,10,10);
            TableRow.LayoutParams lp = (TableRow.LayoutParams) ivShadow.getLayoutParams();
            lp.span = hasThreeLines?12:14;
            ivShadow.setLayoutParams (lp) ;
            ivShadow.setScaleType(ImageView.ScaleType.FIT_XY);
            ivShadow.getLayoutParams().width=(int)Math.round( displayWidth*(0.8));
            ivShadow.getLayoutParams().height=(int)Math.round(cardHeight*0.012);

            table.addView(tableRow2,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Passes the selected game's list, name, comment, index and saved flag, plus the display and
     * sound settings, to the game screen. The result comes back in onActivityResult under request
     * code 9022.
     */
    private void openGameScreen() {
        Intent intent = new Intent(this, Dialog_Spiel_Activity.class);

        intent.putExtra("DisplayFaktor", displayFactor);
        intent.putExtra("configSound", soundEnabled);
        intent.putExtra("configRueckseite", cardBack);
        intent.putExtra("selectedList", selectedList);
        intent.putExtra("SpielName", getSelectedName());
        intent.putExtra("SpielKommentar", getSelectedComment(selectedGameNr));
        intent.putExtra("selectedSpielNr", selectedGameNr);
        intent.putExtra("SpielGespeichert", gameSaved[selectedGameNr]);

        startActivityForResult(intent, 9022);
    }

    private MediaPlayer soundPlayer;

    /**
     * Stops, resets and releases the player and clears the field, so the next sound creates a new
     * MediaPlayer. A failure here is only logged, which also means a half-released player may stay
     * in the field.
     */
    private void stopSound() {
        try {
            if(soundPlayer!=null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                }
                soundPlayer.reset();
                soundPlayer.release();
                soundPlayer = null;
            }
        } catch (Exception e) {
            AppLog.error("***** stop MediaPlayer exception: " + e.toString());
        }
    }

    /**
     * Button sounds play only when both the general sound setting and the button sound setting
     * from the intent are on.
     */
    public void playTechSound() {
        if (soundEnabled && buttonSoundEnabled ) {
            playButtonSound();
            AppLog.debug("Tech1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes from the game screen: 1 ends this screen, 51 asks to delete the game, 52
        // restores a series game, and any other code rebuilds the list so changes made in the game
        // screen show up.
        switch(requestCode) {
            case 9022: if(resultCode==1) {
                // Encodes list and game in one result code: "MeineSpiele" adds 200000 and "Serie"
                // adds 100000, so game 7 of "MeineSpiele" returns 200007.
                setResult(selectedGameNr + (	selectedList.equalsIgnoreCase("MeineSpiele") ?  100000*2 : 100000*1 ));
                finish();
            }
            else if (resultCode==51) {
                showDeleteDialog("Achtung","Spiel: "+ getSelectedName()+"\naus ["+ "Meine Spiele"+"] löschen?");
            }
            else if (resultCode==52) {
                SharedPreferences game =getSharedPreferences(SkatConstants.defaultTitle, MODE_PRIVATE);
                SavegameStore.restoreSerieGame(selectedGameNr,game);
                showInfoDialog("Erfolgreich","Spiel gespeichert.");
                showList(selectedList);
            }
            else {
                showList(selectedList);
            }
            break;
            default:Toast.makeText(this, "unknown page requestCode: "+requestCode, Toast.LENGTH_SHORT).show(); break;

        } //switch requestCode
    } //onActivityResult

    public void onClickBack(View view) {
        playTechSound();
        finish();
    }

    public void onClickMeineSpiele(View view) {
        playTechSound();
        showList("MeineSpiele");
    }

    public void onClickSerienSpiele(View view) {
        playTechSound();
        showList("Serie");
    }

    /**
     * Reads all settings from the intent before finding the views, because showList at the end
     * already needs cardSheet and the layout fields. Missing extras fall back to a display factor
     * of 1, sound off and card back and card sheet 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.speicherliste);

        displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 1);
        soundEnabled = getIntent().getBooleanExtra("configSound", false);
        buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);
        cardBack = getIntent().getIntExtra("configRueckseite", 1);
        cardSheet = getIntent().getIntExtra("configBlatt", 1);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText("Gespeicherte Spiele");
        mainLayout=  (LinearLayout) findViewById(R.id.LinearLayoutMain);
        topLayout=  (LinearLayout) findViewById(R.id.LinearLayoutTop);
        centerLayout=  (LinearLayout) findViewById(R.id.LinearLayoutCenter);
        seriesTab=(LinearLayout) findViewById(R.id.ReiterSerie);
        myGamesTab=(LinearLayout) findViewById(R.id.ReiterMeineSpiele);

        // The series tab is always the one shown first when the screen opens.
        showList("Serie");
    }

    @Override
    public void onDestroy(){
        AppLog.debug("onDestroy start");

        super.onDestroy();
        // Frees the button sound player when the activity is destroyed.
        stopSound();
        AppLog.debug("onDestroy end");
    }

}
