/*
 * Shows a Skat game as a sheet: three player rows of card images, one column per trick with arrows
 * marking play order, per-trick point totals and the two skat cards, with a toggle to the sorted
 * starting hands. onCreate copies everything from intent extras into static fields, binds and
 * sizes the views, then refreshView redraws card widths, cards, points, skat images and title in
 * that order. All state sits in static fields, so it outlives one instance, and onCreate resets
 * the selection fields itself. Each button handler finishes with a result code, and the
 * comment-mail handler first copies the selected card into MainSkatActivity statics.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class SpielverlaufActivity_Blattdarstellung extends AppCompatActivity {

	/**
	 * True while the start hands are shown instead of the trick history; being static, it keeps
	 * its value across instances until onCreate sets it false again.
	 */
	public static boolean showStartblatt = false;
	/**
	 * Row count for all per-player arrays, which use indices 1 to playerCount and leave index 0
	 * empty; bindViews fills exactly three rows.
	 */
	public static int playerCount = 3;

	/**
	 * The static arrays below are sized once from these values when the class loads, so assigning
	 * playerCount or trickCount later does not resize them.
	 */
	public static int trickCount = SkatConstants.cardsPerHand;
	public static int cardsPerRound = SkatConstants.deckSize;

	private static LinearLayout mainLayout;

	private static Button zurueckButton;
	private static Button holzButton;
	private static Button holzEdelButton;
	private static Button gruenButton;

	private static TextView zurueckLabel;

	public static HorizontalScrollView scrollView;

	private static LinearLayout[] playerRows = new LinearLayout[playerCount+1];

	public static TextView titleView;
	public static TextView ansichtView;
	public static TextView punkteView;
	/**
	 * Score text per trick column, indices 1 to trickCount; index 0 is never bound.
	 */
	public static TextView[] pointViews = new TextView[trickCount + 1];

	public static TextView gedrucktTitleView;
	private static ImageView gedrueckt1Image;
	private static ImageView gedrueckt2Image;
	public static TextView gedrucktPointsView;

	/**
	 * Card codes per player and hand position; onCreate replaces each row with the intent array,
	 * and the code treats a value of 0 or less as no card.
	 */
	public static int[][] playerCards = new int[playerCount+1][trickCount + 1];

	private static String infoText;
	private static int dealer;
	private static int mainGame;
	private static String handAnsageSuffix;
	private static int mainPlayer;
	private static int skatCard1, skatCard2;
	private static boolean training;

	private static int startSkatCard1, startSkatCard2;
	/**
	 * Starting hands per player as received; updateCardImages passes them to sortCards each time
	 * the start view is drawn.
	 */
	public static int[][] startCards = new int[playerCount + 1][trickCount + 1];

	/**
	 * Index j holds the winner of trick j and index 0 the player who leads trick 1, so the code
	 * reads entry j-1 as the leader of trick j; a value of 0 or less marks a trick without a
	 * winner.
	 */
	public static int[] highestPerTrick = new int[trickCount + 1];
	/**
	 * Card labels per player and position, read from the aWDKID extras.
	 */
	public static String[][] cardIds = new String[playerCount + 1][trickCount + 1];
	/**
	 * Trump-aware suit of the card led in each trick, filled by updateScoreText.
	 */
	public static int[] ledSuits = new int[trickCount + 1];
	public static TextView[] nameViews = new TextView[playerCount + 1];

	/**
	 * Card image views indexed by player and position 1 to trickCount; arrowImages uses columns 0
	 * to trickCount, one more than the cards, and its last column shows who leads next.
	 */
	private static ImageView[][] cardImages = new ImageView[playerCount + 1][trickCount + 1];
	private static ImageView[][] arrowImages = new ImageView[playerCount + 1][trickCount + 1];

	int smallTextSize;
	int largeTextSize;
	/**
	 * Read by player number 1 to 3 in the name labels, score header and title; onCreate replaces
	 * this array with the intent extra.
	 */
	String[] playerNames = new String[4];

	/**
	 * Horizontal step in pixels used to stagger the cards inside a trick column; set in
	 * applySizes.
	 */
	private static int cardSpacing;

	private void setViewSize(View view, int width, int height) {
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spielverlauf_blattdarstellung);

		// Scale factor for text and button sizes; a missing extra gives 0, which makes all of
		// those sizes 0.
		displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0);

		soundEnabled = getIntent().getBooleanExtra("configSound", false);
		buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);
		sharedPreferenceName = getIntent().getStringExtra("configSharedPreferenceName");
		kiCommentButtonVisible = getIntent().getBooleanExtra("configKISpielkommentarButtonAnzeige", false);
		testMode = getIntent().getBooleanExtra("isTestMode", false);
		bettelTrumpf = getIntent().getBooleanExtra("configBettelTrumpf", false);

		// A missing extra falls back to the wide wood background.
		backgroundStyle = getIntent().getIntExtra("config_Spielverlauf_BG", BG_WOOD_WIDE);

		sheetStyle = getIntent().getIntExtra("configBlatt", 0);
		gameName = getIntent().getStringExtra("SpielName");
		playerNames = getIntent().getStringArrayExtra("spielerNamen");

		// Example: factor 1.5 gives text sizes 18 and 21.
		smallTextSize = (int) (12 * displayFactor);
		largeTextSize = (int) (14 * displayFactor);

		// Views must be bound before applySizes reads and changes their layout params.
		bindViews();
		applySizes();

		// These selection fields are static and would otherwise carry a card selection over from
		// an earlier instance.
		selectedCardTag = 0;
		pendingIndex = 0;
		faultyCardNumber = 0;
		faultyCardPlayer=0;

		// Player arrays are read by keys ending in the player number 1 to 3, the same keys
		// onClickSpielen sends back.
		for (int i = 1; i < playerCount+1; i++) {
			playerCards[i] = getIntent().getIntArrayExtra("KartenSP" + i);
			cardIds[i] = getIntent().getStringArrayExtra("aWDKID" + i);
		}

		infoText = getIntent().getStringExtra("aText");

		dealer = getIntent().getIntExtra("Geber", 1);
		// The intent array replaces the static one; its index 0 is then overwritten with the
		// player after the dealer, who leads the first trick.
		highestPerTrick = getIntent().getIntArrayExtra("Hoechster");
		highestPerTrick[0] = AppLog.getNextPlayer(dealer);
		AppLog.log("showCards Hoechster[0] ERST: "+highestPerTrick[0]);
		mainGame = getIntent().getIntExtra("HauptSpiel", 1);
		mainPlayer = getIntent().getIntExtra("HauptSpieler", 1);

		handAnsageSuffix = getIntent().getStringExtra("HandAnsageZusatz");

		skatCard1 = getIntent().getIntExtra("skatKarte1", 0);
		skatCard2 = getIntent().getIntExtra("skatKarte2", 0);

		training = getIntent().getBooleanExtra("aIsTraining", false);

		for (int i = 1; i < playerCount+1; i++) {
			startCards[i] = getIntent().getIntArrayExtra(
					"Karten_StartBlattSP" + i);
		}

		startSkatCard1 = getIntent().getIntExtra("skatKarte1_StartBlatt", 0);
		startSkatCard2 = getIntent().getIntExtra("skatKarte2_StartBlatt", 0);
		// The start view toggle is enabled only when a first start skat card above 0 was sent.
		startblattButton.setEnabled(startSkatCard1 > 0);
		startblattLabel.setEnabled(startSkatCard1 > 0);

		titleView.setTextSize(largeTextSize);
		titleCommentView.setTextSize(smallTextSize);

		ansichtView.setTextSize(largeTextSize);
		for (int i = 1; i < playerCount+1; i++) {
			nameViews[i].setText(playerNames[i]);
			nameViews[i].setTextSize(smallTextSize);
		}
		startblattLabel.setTextSize(largeTextSize);
		zurueckLabel.setTextSize(largeTextSize);
		kiMailLabel.setTextSize(largeTextSize);

		// The same flag also gates card selection in onclickcard.
		if (kiCommentButtonVisible) {
			kiMailLabel.setVisibility(View.VISIBLE);
			kiMailButton.setVisibility(View.VISIBLE);
		} else {
			kiMailLabel.setVisibility(View.GONE);
			kiMailButton.setVisibility(View.GONE);
		}

		applyBackground();

		// Reset here because the static flag may still be true from an earlier visit; refreshView
		// then draws the history mode.
		showStartblatt = false;
		refreshView();
	}

	/**
	 * Card width is a sixth of the display width in history mode and an eleventh in start-hand
	 * mode, where whole hands are shown overlapping; height comes from computeImageSize with the
	 * sheet style. Example: display width 1080 gives cards 180 wide, or 98 in start mode.
	 */
	private void updateCardWidths() {
		int cardWidth, cardHeight;
		Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		cardWidth = (int) Math.round(displayWidth / 6.0);
		// In history mode the height is computed from the width minus both spacings, while the
		// view keeps the full column width, leaving room for the padding showCards sets.
		cardHeight = SkatCardRules.computeImageSize(cardWidth - cardSpacing * 2, sheetStyle);
		if (showStartblatt) {
			cardWidth = (int) Math.round(displayWidth / 11.0);
			cardHeight = SkatCardRules.computeImageSize(cardWidth, sheetStyle);
		}
		setCardSize(cardWidth, cardHeight);
	}

	/**
	 * Sizes rows, arrow and score columns and buttons from the display size; called once from
	 * onCreate after bindViews.
	 */
	private void applySizes() {
		int columnWidth, rowHeight;

		AppLog.log("scale " + getResources().getDisplayMetrics().density);

		Display display = getWindowManager().getDefaultDisplay();
		double displayWidth = display.getWidth();
		double displayHeight = display.getHeight();

		columnWidth = (int) Math.round(displayWidth / 6.0);
		// Must be set before updateCardWidths runs below, because the card width subtracts it.
		// Example: width 1080 gives columnWidth = 180 and cardSpacing = 12, so card images are sized
		// from 156.
		cardSpacing = columnWidth / 14;

		AppLog.log("scale textView_NameLabelDefault.getWidth "
				+ nameViews[1].getLayoutParams().width);
		AppLog.log("scale DisplayWidth " + displayWidth);
		AppLog.log("scale w1 " + columnWidth);

		// Example: height 1920 with three players gives 1920 / 7 = 274 per row.
		rowHeight = (int) Math.round(displayHeight / (playerCount+4));

		for (int i = 1; i < playerCount+1; i++) {
			playerRows[i].getLayoutParams().height = rowHeight;
		}
		// Runs with whatever showStartblatt holds at this point; refreshView recomputes card sizes
		// after the mode is reset.
		updateCardWidths();

		// Example: columnWidth 180 gives arrows 45 wide, so each score column is 225, the width of
		// one arrow plus one card column.
		int arrowWidth = columnWidth / 4;
		for (int i = 1; i < playerCount+1; i++) {
			// Arrows run from column 0 to column trickCount, one more than the card columns.
			for (int j = 0; j < trickCount + 1; j++) {
				setViewSize(arrowImages[i][j], arrowWidth, rowHeight);
			}
		}
		for (int j = 1; j < trickCount + 1; j++) {
			(pointViews[j]).getLayoutParams().width = columnWidth + arrowWidth;
		}
		gedrucktTitleView.getLayoutParams().width = columnWidth;
		gedrucktPointsView.getLayoutParams().width = columnWidth;

		for (int i = 1; i < playerCount+1; i++) {
			nameViews[i].getLayoutParams().width = columnWidth;
		}

		punkteView.getLayoutParams().width = columnWidth + arrowWidth;

		// button sizes are derived from the green background button's layout height
		int largeButtonSize = (int) (gruenButton.getLayoutParams().height * displayFactor);
		// Example: height 60 and factor 1.5 give largeButtonSize = 90 and smallButtonSize = 63. The
		// green button's height is read and then overwritten, so this should run only once per
		// inflated layout.
		int smallButtonSize = (int) (largeButtonSize * 0.7);

		setViewSize(gruenButton, smallButtonSize, smallButtonSize);
		setViewSize(holzButton, smallButtonSize, smallButtonSize);
		setViewSize(holzEdelButton, smallButtonSize, smallButtonSize);
		setViewSize(zurueckButton, largeButtonSize, largeButtonSize);
		setViewSize(startblattButton, largeButtonSize, largeButtonSize);
		setViewSize(kiMailButton, largeButtonSize, largeButtonSize);

		AppLog.log("scale ende");
	}

	private static TextView startblattLabel;
	private static TextView kiMailLabel;
	private static Button startblattButton;
	private static Button kiMailButton;

	/**
	 * Looks up every view by its layout id; the ids with a P suffix are the arrow views, and
	 * showCards pairs arrow column j with card j+1.
	 */
	private void bindViews() {

		mainLayout = (LinearLayout) findViewById(R.id.linearLayout_Main);

		zurueckLabel = (TextView) findViewById(R.id.textView_buttonZurueck);

		startblattLabel=(TextView) findViewById(R.id.textView_buttonStartblatt);
		kiMailLabel = (TextView) findViewById(R.id.textView_buttonKIMail);

		startblattButton=(Button) findViewById(R.id.buttonStartblatt);
		zurueckButton=(Button) findViewById(R.id.buttonZurueck);
		kiMailButton=(Button) findViewById(R.id.buttonKIMail);

		holzButton=(Button) findViewById(R.id.buttonHolz);
		holzEdelButton=(Button) findViewById(R.id.buttonHolzEdel);
		gruenButton=(Button) findViewById(R.id.buttonGruen);

		playerRows[1] = (LinearLayout) findViewById(R.id.linearLayout_SP1);
		playerRows[2] = (LinearLayout) findViewById(R.id.linearLayout_SP2);
		playerRows[3] = (LinearLayout) findViewById(R.id.linearLayout_SP3);

		scrollView=(HorizontalScrollView) findViewById(R.id.scrollViewMain);

		titleView=(TextView) findViewById(R.id.textView_Title);
		titleCommentView=(TextView) findViewById(R.id.textView_TitleComment);

		ansichtView=(TextView) findViewById(R.id.textView_Ansicht);
		punkteView=(TextView) findViewById(R.id.textView_Punkte);
		nameViews[1] = (TextView) findViewById(R.id.textView_Name1);
		nameViews[2] = (TextView) findViewById(R.id.textView_Name2);
		nameViews[3] = (TextView) findViewById(R.id.textView_Name3);

		pointViews[1] = (TextView) findViewById(R.id.textView_Punkte1);
		pointViews[2] = (TextView) findViewById(R.id.textView_Punkte2);
		pointViews[3] = (TextView) findViewById(R.id.textView_Punkte3);
		pointViews[4] = (TextView) findViewById(R.id.textView_Punkte4);
		pointViews[5] = (TextView) findViewById(R.id.textView_Punkte5);
		pointViews[6] = (TextView) findViewById(R.id.textView_Punkte6);
		pointViews[7] = (TextView) findViewById(R.id.textView_Punkte7);
		pointViews[8] = (TextView) findViewById(R.id.textView_Punkte8);
		pointViews[9] = (TextView) findViewById(R.id.textView_Punkte9);
		pointViews[10] = (TextView) findViewById(R.id.textView_Punkte10);

		gedrucktTitleView=(TextView) findViewById(R.id.textView_GedruecktTitle);
		gedrueckt1Image=(ImageView) findViewById(R.id.ImageView_Gedrueckt1);
		gedrueckt2Image=(ImageView) findViewById(R.id.ImageView_Gedrueckt2);
		gedrucktPointsView=(TextView) findViewById(R.id.textView_PunkteGedrueckt);

		cardImages[1][1] = (ImageView) findViewById(R.id.ImageView_101);
		cardImages[1][2] = (ImageView) findViewById(R.id.ImageView_102);
		cardImages[1][3] = (ImageView) findViewById(R.id.ImageView_103);
		cardImages[1][4] = (ImageView) findViewById(R.id.ImageView_104);
		cardImages[1][5] = (ImageView) findViewById(R.id.ImageView_105);
		cardImages[1][6] = (ImageView) findViewById(R.id.ImageView_106);
		cardImages[1][7] = (ImageView) findViewById(R.id.ImageView_107);
		cardImages[1][8] = (ImageView) findViewById(R.id.ImageView_108);
		cardImages[1][9] = (ImageView) findViewById(R.id.ImageView_109);
		cardImages[1][10] = (ImageView) findViewById(R.id.ImageView_110);

		cardImages[2][1] = (ImageView) findViewById(R.id.ImageView_201);
		cardImages[2][2] = (ImageView) findViewById(R.id.ImageView_202);
		cardImages[2][3] = (ImageView) findViewById(R.id.ImageView_203);
		cardImages[2][4] = (ImageView) findViewById(R.id.ImageView_204);
		cardImages[2][5] = (ImageView) findViewById(R.id.ImageView_205);
		cardImages[2][6] = (ImageView) findViewById(R.id.ImageView_206);
		cardImages[2][7] = (ImageView) findViewById(R.id.ImageView_207);
		cardImages[2][8] = (ImageView) findViewById(R.id.ImageView_208);
		cardImages[2][9] = (ImageView) findViewById(R.id.ImageView_209);
		cardImages[2][10] = (ImageView) findViewById(R.id.ImageView_210);

		cardImages[3][1] = (ImageView) findViewById(R.id.ImageView_301);
		cardImages[3][2] = (ImageView) findViewById(R.id.ImageView_302);
		cardImages[3][3] = (ImageView) findViewById(R.id.ImageView_303);
		cardImages[3][4] = (ImageView) findViewById(R.id.ImageView_304);
		cardImages[3][5] = (ImageView) findViewById(R.id.ImageView_305);
		cardImages[3][6] = (ImageView) findViewById(R.id.ImageView_306);
		cardImages[3][7] = (ImageView) findViewById(R.id.ImageView_307);
		cardImages[3][8] = (ImageView) findViewById(R.id.ImageView_308);
		cardImages[3][9] = (ImageView) findViewById(R.id.ImageView_309);
		cardImages[3][10] = (ImageView) findViewById(R.id.ImageView_310);

		arrowImages[1][0]=(ImageView) findViewById(R.id.ImageView_100P);
		arrowImages[1][1]=(ImageView) findViewById(R.id.ImageView_101P);
		arrowImages[1][2]=(ImageView) findViewById(R.id.ImageView_102P);
		arrowImages[1][3]=(ImageView) findViewById(R.id.ImageView_103P);
		arrowImages[1][4]=(ImageView) findViewById(R.id.ImageView_104P);
		arrowImages[1][5]=(ImageView) findViewById(R.id.ImageView_105P);
		arrowImages[1][6]=(ImageView) findViewById(R.id.ImageView_106P);
		arrowImages[1][7]=(ImageView) findViewById(R.id.ImageView_107P);
		arrowImages[1][8]=(ImageView) findViewById(R.id.ImageView_108P);
		arrowImages[1][9]=(ImageView) findViewById(R.id.ImageView_109P);
		arrowImages[1][10]=(ImageView) findViewById(R.id.ImageView_110P);

		arrowImages[2][0]=(ImageView) findViewById(R.id.ImageView_200P);
		arrowImages[2][1]=(ImageView) findViewById(R.id.ImageView_201P);
		arrowImages[2][2]=(ImageView) findViewById(R.id.ImageView_202P);
		arrowImages[2][3]=(ImageView) findViewById(R.id.ImageView_203P);
		arrowImages[2][4]=(ImageView) findViewById(R.id.ImageView_204P);
		arrowImages[2][5]=(ImageView) findViewById(R.id.ImageView_205P);
		arrowImages[2][6]=(ImageView) findViewById(R.id.ImageView_206P);
		arrowImages[2][7]=(ImageView) findViewById(R.id.ImageView_207P);
		arrowImages[2][8]=(ImageView) findViewById(R.id.ImageView_208P);
		arrowImages[2][9]=(ImageView) findViewById(R.id.ImageView_209P);
		arrowImages[2][10]=(ImageView) findViewById(R.id.ImageView_210P);

		arrowImages[3][0]=(ImageView) findViewById(R.id.ImageView_300P);
		arrowImages[3][1]=(ImageView) findViewById(R.id.ImageView_301P);
		arrowImages[3][2]=(ImageView) findViewById(R.id.ImageView_302P);
		arrowImages[3][3]=(ImageView) findViewById(R.id.ImageView_303P);
		arrowImages[3][4]=(ImageView) findViewById(R.id.ImageView_304P);
		arrowImages[3][5]=(ImageView) findViewById(R.id.ImageView_305P);
		arrowImages[3][6]=(ImageView) findViewById(R.id.ImageView_306P);
		arrowImages[3][7]=(ImageView) findViewById(R.id.ImageView_307P);
		arrowImages[3][8]=(ImageView) findViewById(R.id.ImageView_308P);
		arrowImages[3][9]=(ImageView) findViewById(R.id.ImageView_309P);
		arrowImages[3][10]=(ImageView) findViewById(R.id.ImageView_310P);
	}

	/**
	 * Gives all card views and both skat views the same size, so the skat column scales with the
	 * hands.
	 */
	private void setCardSize(int width, int height) {
		for (int i = 1; i < playerCount+1; i++) {
			for (int j = 1; j < trickCount + 1; j++) {
				setViewSize(cardImages[i][j], width, height);
				AppLog.log("setCardImageBreite_ i " + i + " j " + j);
			}
		}
		setViewSize(gedrueckt1Image, width, height);
		setViewSize(gedrueckt2Image, width, height);
	}

	/**
	 * Start-hand mode has no tricks to score, so all score labels are blanked.
	 */
	private void updatePointsLabels() {
		if (!showStartblatt) {
			updateScoreText();
		} else {
			punkteView.setText("");
			for (int j1 = 1; j1 < trickCount + 1; j1++) {
				pointViews[j1].setText("");
			}
			gedrucktPointsView.setText("");
		}
	}

	/**
	 * Builds the header column and one text column per trick, each line matching a header row:
	 * trick number and led suit, trick points, then running totals for declarer and opponents, or
	 * for each player when mainPlayer is not above 0.
	 */
	private void updateScoreText() {
		int n, j, playerScores[] = new int[playerCount+1], punkteStich, trickLeader, punkteKarte, punkteStichGesamt;
		int personenPunkteGesamt = 0;
		int gegnerPunkteGesamt = 0;
		String scoreTxt = "";
		String gedruecktTxt = "";
		String stichGabText = "";

		scoreTxt = scoreTxt + "Stich/Farbe:";
		scoreTxt = scoreTxt + "\nPunkte:";

		if (mainPlayer > 0) {
			scoreTxt = scoreTxt + "\nSpieler:";
			scoreTxt = scoreTxt + "\nGegner:";
		} else {
			for (n = 1; n < playerCount+1; n++) {
				scoreTxt = scoreTxt + "\n" + playerNames[n] + ":";
			}
		}

		punkteView.setText(scoreTxt);
		punkteView.setTextSize(smallTextSize);

		AppLog.log("Hoechster[0] "+highestPerTrick[0]);
		for (j = 1; j < trickCount + 1; j++) {
			trickLeader = highestPerTrick[j - 1];
			// A trick is scored only if it has a winner, a known leader and a leader's card above
			// 0; otherwise its column stays empty, but later tricks are still checked.
			if (highestPerTrick[j] > 0 && trickLeader > 0 && playerCards[trickLeader][j] > 0) {
				ledSuits[j] = getLedSuit(j);

				punkteStichGesamt = 0;
				// The value of a trick is the sum of getCardAugen over the three cards in that
				// column.
				for (n = 1; n < playerCount+1; n++) {
					punkteKarte = SkatCardRules.getCardAugen(playerCards[n][j]);
					punkteStichGesamt = punkteStichGesamt + punkteKarte;
				}
				punkteStich = punkteStichGesamt;

				// Totals are running sums, so each column shows the score after that trick.
				// Example: tricks of 21 and 14 points both taken by the declarer show 21 and then
				// 35 on the Spieler line.
				if (mainPlayer > 0) {
					if (mainPlayer == highestPerTrick[j]) {
						personenPunkteGesamt += punkteStich;
					} else {
						gegnerPunkteGesamt += punkteStich;
					}
				} else {
					// The winner's number is the index here, so it must lie between 1 and
					// playerCount.
					playerScores[highestPerTrick[j]] += punkteStich;
				}

				// The led suit name is looked up as a string resource and adjusted to the sheet
				// style by localizeCardName.
				scoreTxt = j + ": " + localizeCardName(SkatCardRules.getSuitNameOf(ledSuits[j]));

				scoreTxt = scoreTxt + "\n" + punkteStich;
				if (mainPlayer > 0) {
					scoreTxt = scoreTxt + "\n" + personenPunkteGesamt;
					scoreTxt = scoreTxt + "\n" + gegnerPunkteGesamt;
				} else {
					for (n = 1; n < playerCount+1; n++) {
						scoreTxt = scoreTxt + "\n" + playerScores[n];
					}
				}

				stichGabText = "";
				for (n = 1; n < playerCount+1; n++) {
					if (playerCards[n][j] > 0) {
						stichGabText = stichGabText + cardIds[n][j] + " ";
					}
				}
			} else {
				scoreTxt = "";
			}

			pointViews[j].setText(scoreTxt);
			pointViews[j].setTextSize(smallTextSize);
		}

		// points of the pushed-away skat count for the declarer
		punkteStichGesamt = SkatCardRules.getCardAugen(skatCard1) + SkatCardRules.getCardAugen(skatCard2);
		// Added after the loop, so the trick columns show declarer totals without the skat and
		// only the skat column includes it; without a declarer the sum is computed but not shown.
		personenPunkteGesamt = personenPunkteGesamt + punkteStichGesamt;
		if (mainPlayer > 0) {
			// The leading newline leaves the first row blank, since the skat has no trick number
			// or suit. Example: skat cards worth 10 and 4 with a declarer total of 50 show 14, 64
			// and the opponent total.
			gedruecktTxt = "\n" + punkteStichGesamt;
			gedruecktTxt = gedruecktTxt + "\n" + personenPunkteGesamt;
			gedruecktTxt = gedruecktTxt + "\n" + gegnerPunkteGesamt;
		}
		gedrucktPointsView.setText(gedruecktTxt);
		gedrucktPointsView.setTextSize(smallTextSize);
	}

	/**
	 * Start-hand mode sorts each player's starting cards for the game type before drawing them;
	 * history mode shows the cards in trick order.
	 */
	private void updateCardImages() {
		if (!showStartblatt) {
			showCards();
		} else {
			for (int i = 1; i < playerCount+1; i++) {
				MainSkatActivity.sortCards(startCards, i, mainGame);
			}
			showStartCards();
		}
	}

	/**
	 * Both the title and the two images switch between the pushed cards and the skat dealt at the
	 * start.
	 */
	private void updateSkatImages() {
		String s = "";
		if (!showStartblatt) {
			s = "Gedr\u00fcckt/Skat:";
		} else {
			s = "  Skat:";
		}
		gedrucktTitleView.setText(s);
		gedrucktTitleView.setTextSize(smallTextSize);

		if (!showStartblatt) {
			gedrueckt1Image.setImageResource(AppLog.getCardImageResource(skatCard1));
			gedrueckt2Image.setImageResource(AppLog.getCardImageResource(skatCard2));
		} else {
			gedrueckt1Image.setImageResource(AppLog.getCardImageResource(startSkatCard1));
			gedrueckt2Image.setImageResource(AppLog.getCardImageResource(startSkatCard2));
		}
	}

	/**
	 * Shows every starting card and hides all arrow columns, including the final one, so only the
	 * overlapping hands remain.
	 */
	private void showStartCards() {

		AppLog.log("showCards_Startblatt start");

		for (int i = 1; i < playerCount+1; i++) {
			for (int j = 1; j < trickCount + 1; j++) {
				cardImages[i][j].setImageResource(AppLog.getCardImageResource(startCards[i][j]));
			}
		}

		Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		// Same width as the start-mode card width in updateCardWidths, and used again as the
		// negative right padding. Example: 1080 gives 98.
		int columnWidth = (int) Math.round(displayWidth / 11.0);
		for (int j = 0; j < trickCount; j++) {
			for (int i = 1; i < playerCount+1; i++) {
				arrowImages[i][j].setVisibility(View.GONE);
				cardImages[i][j + 1].setVisibility(View.VISIBLE);

				// negative padding lets the cards of the start hand overlap
				cardImages[i][j + 1].setPadding(0, 0, -columnWidth, 0);
			}
		}

		for (int i = 1; i < playerCount+1; i++) {
			arrowImages[i][trickCount].setVisibility(View.GONE);
		}

		gedrueckt1Image.setPadding(0, 0, -columnWidth, 0);
		gedrueckt2Image.setPadding(0, 0, -columnWidth, 0);

		AppLog.log("showCards_Startblatt ende");
	}

	/**
	 * Draws the trick history: card j+1 of every player belongs to trick j+1, arrow column j shows
	 * who led that trick, and the last arrow column shows who leads next.
	 */
	private void showCards() {

		int anzGespKarten;

		boolean isKarteGespielt, isPfeilSichtbar;

		AppLog.log("showCards start");

		for (int i = 1; i < playerCount+1; i++) {
			for (int j = 1; j < trickCount + 1; j++) {
				cardImages[i][j].setImageResource(AppLog.getCardImageResource(playerCards[i][j]));
			}
		}

		int trickWinner;
		anzGespKarten = 0;

		int ersterPlayer=0,dritterPlayer=0,zweiterPlayer = 0;
		for (int j = 0; j < trickCount; j++) {
			trickWinner = highestPerTrick[j + 1];

			// A column counts as played only if the trick has a winner and player 1 has a card in
			// it; player 1's card is the only one checked.
			isKarteGespielt = trickWinner > 0;
			isKarteGespielt = isKarteGespielt
							&& playerCards[1][j + 1] > 0;
			if (isKarteGespielt) {
				anzGespKarten++;
			}

			AppLog.log("showCards j " + j + " -----------------");
			AppLog.log("showCards isKarteGespielt " + isKarteGespielt);
			AppLog.log("showCards Hoechster[j+1] " + highestPerTrick[j + 1]);
			AppLog.log("showCards Hoechster[" + j + "] " + highestPerTrick[j]);
			AppLog.log("showCards anzGespKarten " + anzGespKarten);

			// The arrow shows as soon as there is a winner, even if player 1's card is missing.
			isPfeilSichtbar = trickWinner > 0;

			if (isPfeilSichtbar) {
				AppLog.log("showCards isPfeilSichtbar");

				// The previous trick's winner led this one and the other two follow by
				// getNextPlayer; these keep their values through later iterations without a
				// winner, but are only used when a winner exists.
				ersterPlayer = highestPerTrick[j];
				zweiterPlayer = AppLog.getNextPlayer(ersterPlayer);
				dritterPlayer = AppLog.getNextPlayer(zweiterPlayer);
			}

			AppLog.log("showCards n1 " + ersterPlayer);

			for (int n = 1; n < playerCount+1; n++) {

				if (isPfeilSichtbar) {
					arrowImages[n][j].setVisibility(View.VISIBLE);
				} else {
					arrowImages[n][j].setVisibility(View.GONE);
				}

				if (isKarteGespielt) {
					cardImages[n][j + 1].setVisibility(View.VISIBLE);
				} else {
					cardImages[n][j + 1].setVisibility(View.GONE);
				}

				if (isPfeilSichtbar) {
					if (n == ersterPlayer) {
							arrowImages[n][j].setImageResource(
									R.drawable.pfeil100_nt1);
					}
					if (n == zweiterPlayer) {
						arrowImages[n][j].setImageResource(R.drawable.pfeil100_0);
					}

					if (n == dritterPlayer) {
						arrowImages[n][j].setImageResource(R.drawable.pfeil100_0);
					}
				}

				// shift the cards by play order within the trick
				if (isKarteGespielt) {
					// The padding always adds up to twice cardSpacing, so every card keeps the
					// same image width while it moves right by play order. Example: spacing 12
					// gives left/right padding 0/24 for the leader, 12/12 for the second and 24/0
					// for the third.
					if (n == ersterPlayer) {
						cardImages[n][j + 1].setPadding(0, 0, 2 * cardSpacing, 0);
					}
					if (n == zweiterPlayer) {
						cardImages[n][j + 1].setPadding(cardSpacing, 0, cardSpacing, 0);
					}

					if (n == dritterPlayer) {
						cardImages[n][j + 1].setPadding(2 * cardSpacing, 0, 0, 0);
					}
				}
			}
		}

		AppLog.log("showCards Pfeile am Ende anzGespKarten " + anzGespKarten);

		int nextLeader, nextSecond, nextThird;
		// The count of played tricks is used as an index, which assumes the played tricks form an
		// unbroken run from trick 1. Example: after four tricks this is highestPerTrick[4], the
		// winner of trick 4 and leader of trick 5; with none played it is index 0, the player
		// after the dealer.
		nextLeader = highestPerTrick[anzGespKarten];
		nextSecond = AppLog.getNextPlayer(nextLeader);
		nextThird = AppLog.getNextPlayer(nextSecond);
		AppLog.log("showCards Pfeile am Ende n1 " + nextLeader);
		AppLog.log("showCards Pfeile am Ende n2 " + nextSecond);
		AppLog.log("showCards Pfeile am Ende n3 " + nextThird);

		for (int n = 1; n < playerCount+1; n++) {

			if (n == nextLeader) {
					arrowImages[n][trickCount].setImageResource(R.drawable.pfeil100_nt0);
			}
			if (n == nextSecond) {
				arrowImages[n][trickCount].setImageResource(R.drawable.pfeil100_0);
			}

			if (n == nextThird) {
				arrowImages[n][trickCount].setImageResource(R.drawable.pfeil100_0);
			}
			// The final column is shown in every state of the game, including after the last
			// trick.
			arrowImages[n][trickCount].setVisibility(View.VISIBLE);
		}

		// Replaces the negative padding left by the start-hand view.
		gedrueckt1Image.setPadding(0, 0, 2 * cardSpacing, 0);
		gedrueckt2Image.setPadding(0, 0, 2 * cardSpacing, 0);

		AppLog.log("showCards ende");
	}

	/**
	 * Returns the trump-aware suit of the card led in trick trickNumber, meaning the card of the
	 * player in highestPerTrick[trickNumber - 1]. The caller guarantees that leader is above 0.
	 */
	private int getLedSuit(int trickNumber) {

		int cT;
		// the winner of the previous trick leads this one
		cT = highestPerTrick[trickNumber - 1];
		AppLog.log("Spielverlauf Erst " + cT);
		// cT first holds the leader's number and is then replaced by that player's card code in
		// this trick.
		cT = playerCards[cT][trickNumber];

		return SkatCardRules.getCardSuitWithTrump(cT, mainGame, bettelTrumpf);
	}

	private void scrollToStart() {
		scrollView.scrollTo(0, 0);
	}

	/**
	 * Sizes are set before images are drawn because the mode changes the card width; the toggle
	 * label names the mode the next click switches to.
	 */
	private void refreshView() {
		updateCardWidths();
		updateCardImages();
		updatePointsLabels();
		updateSkatImages();
		updateTitle();

		String s = "";
		if (showStartblatt) {
			s = "Verlauf\nanzeigen";
		} else {
			s = "Startblatt\nanzeigen";
		}
		startblattLabel.setText(s);

		// Each redraw, including every toggle, scrolls back to the left edge.
		scrollToStart();
	}

	private void updateTitle() {
		String text = "";

		text = showStartblatt ? "Startkarten: " : "Spielverlauf: ";
		// Only a positive declarer number is used to index playerNames.
		if (mainPlayer > 0) {
			text = text + playerNames[mainPlayer] + ": ";
		}
		text += gameName + " " + handAnsageSuffix;

		if (training)
			text += " (ungewertet)";
		titleView.setText(text);
		titleCommentView.setText(infoText);
	}

	/**
	 * Resolves s as the name of a string resource; an empty s is returned unchanged and any
	 * exception during lookup returns s in angle brackets. Example: a resource text containing
	 * Eichel reads Kreuz with sheet style 1 or 3.
	 */
	public String localizeCardName(String s) {
		if (AppLog.isEmpty(s)) {
			return s;
		}
		try {
			String text = (String) getResources().getText(getResources().getIdentifier(s, "string", getPackageName()));
			if (sheetStyle == 1 || sheetStyle == 3) {
				text = text.replace("Eichel", "Kreuz").replace("Gr\u00fcn", "Pik").replace("Gras", "Pik")
						.replace("Laub", "Pik").replace("Schell", "Karo");
			}
			// Style 2 keeps the German names but writes Laub as Grün; styles 1 and 3 have already
			// replaced Laub.
			return sheetStyle == 2 ? text.replace("Laub", "Gr\u00fcn") : text;
		} catch (Exception e) {
			return "<" + s + ">";
		}
	}

	public void onClickStartblatt(View v) {
		showStartblatt = !showStartblatt;
		refreshView();
	}

	/**
	 * NAV_ZURUECK equals RESULT_CANCELED, so the caller sees the same code as when the activity
	 * finishes without a result.
	 */
	public void onClickZurueck(View v) {
		setResult(NAV_ZURUECK);
		finish();
	}

	/**
	 * The selected card goes to MainSkatActivity statics before finishing with result 1000; both
	 * values are 0 if no card is selected.
	 */
	public void onClickKIMail(View v) {
		MainSkatActivity.faultyCardNumber = faultyCardNumber;
		MainSkatActivity.faultyCardPlayer = faultyCardPlayer;
		setResult(1000);
		finish();
	}

	/**
	 * Returns the hands and the dealer under the same keys onCreate reads, so the caller can read
	 * them back the same way.
	 */
	public void onClickSpielen(View v) {
		Intent intent = new Intent();
		final Bundle extras = new Bundle();
		for (int i = 1; i < playerCount+1; i++) {
			extras.putIntArray("KartenSP" + i, playerCards[i]);
		}
		extras.putInt("Geber", dealer);
		intent.putExtras(extras);
		setResult(NAV_SPIELEN, intent);
		finish();
	}

	/**
	 * Stored values for config_Spielverlauf_BG; applyBackground ignores any other value and keeps
	 * the layout's own background.
	 */
	public static final int BG_GREEN_LIGHT = 0;
	public static final int BG_WOOD = 1;
	public static final int BG_WOOD_WIDE = 2;

	private static String sharedPreferenceName;
	private static int backgroundStyle;
	private static String gameName;
	private static int sheetStyle;

	private void setGreenBackground() {
		mainLayout.setBackgroundResource(R.drawable.hintergrund_gruen_licht);
	}

	private void setWoodBackground() {
		mainLayout.setBackgroundResource(R.drawable.notizblock_holz);
	}

	private void setWideWoodBackground() {
		mainLayout.setBackgroundResource(R.drawable.wide_holz);
	}

	public void onClickBGGruen(View v) {
		setGreenBackground();
		saveBackgroundChoice(BG_GREEN_LIGHT);
	}

	public void onClickBGHolz(View v) {
		setWoodBackground();
		saveBackgroundChoice(BG_WOOD);
	}

	public void onClickBGHolzEdel(View v) {
		setWideWoodBackground();
		saveBackgroundChoice(BG_WOOD_WIDE);
	}

	public void applyBackground() {
		if (backgroundStyle == BG_GREEN_LIGHT)
			setGreenBackground();
		if (backgroundStyle == BG_WOOD)
			setWoodBackground();
		if (backgroundStyle == BG_WOOD_WIDE)
			setWideWoodBackground();
	}

	/**
	 * Updates the static style and persists it at once; commit writes synchronously on the calling
	 * thread.
	 */
	public void saveBackgroundChoice(int prefValue) {
		AppLog.log("spielverlauf writeini nur config_Spielverlauf_BG start");

		backgroundStyle = prefValue;

		// The key matches the intent extra read in onCreate, so the choice is used the next time
		// this screen opens.
		SharedPreferences settings = this.getSharedPreferences(sharedPreferenceName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("config_Spielverlauf_BG", prefValue);
		editor.commit();

		AppLog.log("spielverlauf writeini nur config_Spielverlauf_BG end");
	}

	public static TextView titleCommentView;
	/**
	 * Position and owner of the card marked in the selection, 0 meaning none; onClickKIMail passes
	 * them on.
	 */
	public static int faultyCardNumber;
	public static int faultyCardPlayer;
	/**
	 * Tag of the grayed card, 0 when none; selectedCardView is the view whose filter is cleared
	 * when the selection changes.
	 */
	private static int selectedCardTag;
	private static ImageView selectedCardView;
	private static int pendingIndex;
	private static double displayFactor;

	/**
	 * Takes the dealer from the clicked view's tag, which onClickSpielen returns; a tag that is
	 * not an integer makes parseInt throw NumberFormatException.
	 */
	public void onClickGeber(View v) {
		dealer = Integer.parseInt(v.getTag().toString());
	}

	/**
	 * Card selection only works while the comment-mail button is shown.
	 */
	public void onclickcard(View v) {
		if (kiCommentButtonVisible) {
			onclickcard_(v);
		}
	}

	/**
	 * A first click grays the card and records its owner and position, clicking the same card
	 * again clears all three fields, and clicking another card moves the gray filter to it.
	 * Example: tag 207 records player 2, position 7.
	 */
	public void onclickcard_(View v) {
		int tag;
		tag = Integer.parseInt(v.getTag().toString());

		AppLog.log("spielverlauf onclickcard tNue: " + tag);

		if (selectedCardTag == 0) {
			AppLog.log("spielverlauf onclickcard NEU");
		} else {
			if (selectedCardTag == tag) {
				AppLog.log("spielverlauf onclickcard ALT");
				selectedCardView.setColorFilter(null);

				selectedCardTag = 0;
				faultyCardNumber = 0;
				faultyCardPlayer = 0;
				AppLog.log("spielverlauf onclickcard FalschGespielteKarteSpieler: " + faultyCardPlayer);
				AppLog.log("spielverlauf onclickcard FalschGespielteKartenNummerImBlatt: " + faultyCardNumber);
				return;
			} else {
				AppLog.log("spielverlauf onclickcard CHANGE");
				selectedCardView.setColorFilter(null);
			}
		}
		selectedCardTag = tag;
		selectedCardView = (ImageView) v;

		selectedCardView.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);

		faultyCardNumber = getCardPosition(selectedCardTag);
		faultyCardPlayer = getCardOwner(selectedCardTag);

		AppLog.log("spielverlauf onclickcard FalschGespielteKarteSpieler: " + faultyCardPlayer);
		AppLog.log("spielverlauf onclickcard FalschGespielteKartenNummerImBlatt: " + faultyCardNumber);
	}

	public void onclickcard_fuertauschen(View v) {
	}

	public void onclickpfeil(View v) {
	}

	// card view tags encode player * 100 + position in the hand
	private int getCardPosition(int tag) {
		int position = 0;
		int owner = getCardOwner(tag);
		// Example: tag 310 gives owner 3 and position 10; owner 4 gives position 0.
		if (owner == 3)
			position+=tag - 300;
		else if (owner == 2)
			position+=tag - 200;
		else if (owner == 1)
			position+=tag - 100;
		return position;
	}

	/**
	 * Tags under 200 belong to player 1, under 300 to player 2, under 400 to player 3, and any
	 * larger tag yields 4.
	 */
	private int getCardOwner(int tag) {
		int player = 4;
		if (tag < 200)
			player = 1;
		else if (tag < 300)
			player = 2;
		else if (tag < 400)
			player = 3;
		return player;
	}

	private static boolean soundEnabled;
	private static boolean buttonSoundEnabled;
	private static boolean testMode;

	private static boolean bettelTrumpf;

	private static boolean kiCommentButtonVisible;

	/**
	 * Result codes for the caller; the comment-mail path uses 1000 directly.
	 */
	private static final int NAV_ZURUECK = RESULT_CANCELED;
	private static final int NAV_SPIELEN = 1;
}
