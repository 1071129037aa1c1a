/*
 * Shows a score table for a series of games from values handed over in the starting Intent.
 * onCreate copies every extra into fields, most of them static, and then calls populateTable. That
 * builds a header row, one row per recorded game, a separator, a sum row, up to two rows chosen by
 * abrechnungsvariante, a points row and an amount row, then shows the last game's text. addCell
 * and addValueCell create every cell, the latter colouring values by sign. The back and menu
 * handlers may play a click sound through soundPlayer before finishing, and releaseSoundPlayer
 * frees that player before each new sound and in onDestroy.
 */
package de.drararia.skatamstammtischlib;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class TurnierListeActivity extends androidx.appcompat.app.AppCompatActivity 
{
	/**
	 * Together with a display width over 400, this decides in populateTable whether the table is
	 * widened and the Verlauf column is added.
	 */
	private boolean widthEnabled = false;
	private boolean showVerlauf;
	/**
	 * These fields are static, so they belong to the class rather than one activity instance; each
	 * onCreate overwrites them from its own Intent.
	 */
	static private Double rowTextSize;
	static private boolean soundEnabled;
	static private boolean buttonSoundEnabled;
	static private boolean dauerramsch;
	
	static private int textCount;
	static private int gameDuration;
	static private String player1Name;
	static private String player2Name;
	static private String player3Name;
	
	static private int abrechnungsvariante;
	static private int spielwertSumme1;
	static private int spielwertSumme2;
	static private int spielwertSumme3;
	static private int seegerSumme501;
	static private int seegerSumme502;
	static private int seegerSumme503;
	static private int seegerErweitertSumme401;
	static private int seegerErweitertSumme402;
	static private int seegerErweitertSumme403;
	static private int spielwertPunkte1;
	static private int spielwertPunkte2;
	static private int spielwertPunkte3;
	static private int spielwertBetrag1;
	static private int spielwertBetrag2;
	static private int spielwertBetrag3;
	static private String tarifEinheit;
	
	/**
	 * onCreate replaces these 1003-entry arrays with the Intent arrays before populateTable reads
	 * them, and only the first textCount entries are read.
	 */
	static private int[] spielwerte1 = new int[1003];
	static private int[] spielwerte2 = new int[1003];
	static private int[] spielwerte3 = new int[1003];
	static private String[] turnierTexts = new String[1003];
	/**
	 * addValueCell tests only for columnAlignRight, so any other value, columnAlignLeft included,
	 * keeps the TextView's default gravity.
	 */
	int columnAlignLeft = 1;
	int columnAlignRight = 2;
	
    private MediaPlayer soundPlayer;
    /**
     * Releases any earlier player first so only one MediaPlayer is held; a failure while creating
     * or starting is logged and the click stays silent.
     */
    private void playButtonSound()
	{
		try
		{
			releaseSoundPlayer();
			soundPlayer = MediaPlayer.create(this, R.raw.button);
			soundPlayer.start();
		}
		catch (Exception e)
		{
			AppLog.logError("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString());
		}
	}

    private void addCell(int aColumn, TableRow aRow, int aAlignment, String aContent)
    {
      addValueCell(aColumn, aRow, aAlignment, aContent,false);	
    }
    /**
     * aContent must not be empty when hasColor is true, since its first character is taken.
     */
    private void addValueCell(int aColumn, TableRow aRow, int aAlignment, String aContent,boolean hasColor)
    {
	  TextView tv = new TextView(this);
	  tv.setText(aContent);
	  tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

      if ( aAlignment == columnAlignRight)
      { tv.setGravity(Gravity.RIGHT);
      }
	  tv.setPadding(20, 0, 0, 0);
	  tv.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Medium);

	  // When hasColor is set, any value other than "0" gets #dd008B45, and a leading minus then
	  // overrides that with #fff00000. So "0" keeps #000000, "7" gets the first code and "-12" the
	  // second.
	  String tmpColorCode = "#000000";
	  if (hasColor)
	  { if (!aContent.equalsIgnoreCase("0"))
		{	tmpColorCode = "#dd008B45";
		}

	    if (aContent.substring(0, 1).equalsIgnoreCase("-"))
	    {	tmpColorCode = "#fff00000";
	    }
	  }
	  // Set after setTextAppearance, which applies its own text colour and would otherwise replace
	  // this one.
	  tv.setTextColor(Color.parseColor(tmpColorCode));

      aRow.addView(tv);
    }
    
    
    // Klick auf eine Zeile: derzeit ohne Funktion
    private void onRowClick( int clickedRowNumber )
    {
    }
    
	private void populateTable() 
	{
		TextView textViewNeu = (TextView) findViewById(R.id.textViewNeu);
		TextView textViewWeiter = (TextView) findViewById(R.id.textViewWeiter);
		TextView tt = (TextView)findViewById(R.id.textViewTitle);	
		// For textCount 5 and gameDuration 36 the title reads "Serie Spielverlauf (5/36)", or
		// "Dauerramsch (5/36)" in that mode.
		String tmpTitle = "Serie Spielverlauf ";
		
		if( dauerramsch )
		{ tmpTitle = "Dauerramsch ";
		}
		tmpTitle += "(" + textCount + "/"+ gameDuration + ")";
		tt.setText(tmpTitle);

		TextView textViewLastGameVerlauf = (TextView)findViewById(R.id.textViewLastGameVerlauf);
		TextView textViewTitleLastGame = (TextView)findViewById(R.id.textViewTitleLastGame);
		LinearLayout indicator = (LinearLayout) findViewById(R.id.LinearLayoutTabelle);
        // Width in pixels. With widthEnabled set and a width of 1080, the table becomes 1050 wide
        // and a Verlauf cell is added to the header and every game row; & evaluates both operands.
        Double displayWidth = Double.valueOf(getWindowManager().getDefaultDisplay().getWidth());
		showVerlauf = false;
		if (widthEnabled &
			( displayWidth > 400 ) )
		{ indicator.getLayoutParams().width = (int)(displayWidth - 30d);
		  showVerlauf = true;
		}
		rowTextSize = 18d;
		
		TableLayout tableLayout = (TableLayout) findViewById(R.id.TableSpieleListe);
		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		addCell(1, tableRow,columnAlignRight,"Nr.");
		
		String tmpName1 = player1Name;
		String tmpName2 = player2Name;
		String tmpName3 = player3Name;

		// Names longer than six characters are cut to their first six, so "Spieler1" becomes
		// "Spiele". All three names must be present in the Intent because length() is called on
		// each.
		if (player1Name.length() > 6)
		{ tmpName1 = player1Name.substring(0, 6);		
		}
		if (player2Name.length() > 6)
		{ tmpName2 = player2Name.substring(0, 6);		
		}
		if (player3Name.length() > 6)
		{ tmpName3 = player3Name.substring(0, 6);		
		}

	    addCell(2, tableRow,columnAlignRight,tmpName1);
	    addCell(3, tableRow,columnAlignRight,tmpName2);
	    addCell(4, tableRow,columnAlignRight,tmpName3);
	    
		if (showVerlauf)
		{ addCell(5, tableRow, columnAlignLeft, "Verlauf");
		}

		tableLayout.addView(tableRow,new TableLayout.LayoutParams(
		TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

		// Game row i shows the number i+1 and the three players' values at index i. The three
		// arrays, and turnierTexts when Verlauf is shown, therefore need at least textCount
		// entries.
		for (int i = 0; i < textCount; i++)
		{ TableRow tableRowTmp = new TableRow(this);
		tableRowTmp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		addCell(1, tableRowTmp,columnAlignRight,"" + (i+1));
		addValueCell(2, tableRowTmp,columnAlignRight,""+spielwerte1[i],true);		
		addValueCell(3, tableRowTmp,columnAlignRight,""+spielwerte2[i],true);		
		addValueCell(4, tableRowTmp,columnAlignRight,""+spielwerte3[i],true);
		if (showVerlauf)
		{ addCell(5, tableRowTmp,columnAlignLeft,turnierTexts[i]);		
		}
		// The tag carries the 1-based row number that the click listener passes on to onRowClick.
		tableRowTmp.setTag(i+1);
		tableRowTmp.setOnClickListener( new View.OnClickListener()
		 {
		  @Override
		  public void onClick(View v)
		  { onRowClick( (Integer)v.getTag() );
		  }
		 } );

		tableLayout.addView(tableRowTmp,new TableLayout.LayoutParams(
		TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}

		// Unlike the header and game rows, the separator has no Verlauf cell even when that column
		// is shown.
		TableRow tableRowSeparator = new TableRow(this);
		tableRowSeparator.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		addCell(1, tableRowSeparator,columnAlignRight," ");		
		addCell(2, tableRowSeparator,columnAlignRight,"______");		
		addCell(3, tableRowSeparator,columnAlignRight,"______");		
		addCell(4, tableRowSeparator,columnAlignRight,"______");		
		tableLayout.addView(tableRowSeparator,new TableLayout.LayoutParams(
		TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		TableRow tableRowTmp = new TableRow(this);
		tableRowTmp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		addCell(1, tableRowTmp,columnAlignRight,"=");		
		addValueCell(2, tableRowTmp,columnAlignRight,""+spielwertSumme1,true);		
		addValueCell(3, tableRowTmp,columnAlignRight,""+spielwertSumme2,true);		
		addValueCell(4, tableRowTmp,columnAlignRight,""+spielwertSumme3,true);		
		tableLayout.addView(tableRowTmp,new TableLayout.LayoutParams(
		TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		// abrechnungsvariante 1 adds only the +-50 row, 2 adds both the +-50 and the +40 row, and
		// any other value adds neither.
		if ((abrechnungsvariante == 2) | (abrechnungsvariante == 1))
		{
			TableRow tableRowTmpSeeger501 = new TableRow(this);
			tableRowTmpSeeger501.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		    addCell(1, tableRowTmpSeeger501,columnAlignRight,"+-50");		
		    addValueCell(2, tableRowTmpSeeger501,columnAlignRight,""+seegerSumme501,true);		
		    addValueCell(3, tableRowTmpSeeger501,columnAlignRight,""+seegerSumme502,true);		
		    addValueCell(4, tableRowTmpSeeger501,columnAlignRight,""+seegerSumme503,true);
		    tableLayout.addView(tableRowTmpSeeger501,new TableLayout.LayoutParams(
		    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
		
		if (abrechnungsvariante == 2)
		{
			TableRow tableRowTmpSeegerErweitert = new TableRow(this);
			tableRowTmpSeegerErweitert.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		    addCell(1, tableRowTmpSeegerErweitert,columnAlignRight,"+40");		
		    addValueCell(2, tableRowTmpSeegerErweitert,columnAlignRight,""+seegerErweitertSumme401,true);		
		    addValueCell(3, tableRowTmpSeegerErweitert,columnAlignRight,""+seegerErweitertSumme402,true);		
		    addValueCell(4, tableRowTmpSeegerErweitert,columnAlignRight,""+seegerErweitertSumme403,true);
		    tableLayout.addView(tableRowTmpSeegerErweitert,new TableLayout.LayoutParams(
		    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
		
		TableRow tableRowTmpPunkte = new TableRow(this);
		tableRowTmpPunkte.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		addCell(1, tableRowTmpPunkte,columnAlignRight,"=>");	
		int tmpSpielwertPunkte1 = spielwertPunkte1;
		int tmpSpielwertPunkte2 = spielwertPunkte2;
		int tmpSpielwertPunkte3 = spielwertPunkte3;
		addValueCell(2, tableRowTmpPunkte,columnAlignRight,""+tmpSpielwertPunkte1,true);		
		addValueCell(3, tableRowTmpPunkte,columnAlignRight,""+tmpSpielwertPunkte2,true);		
		addValueCell(4, tableRowTmpPunkte,columnAlignRight,""+tmpSpielwertPunkte3,true);		
		tableLayout.addView(tableRowTmpPunkte,new TableLayout.LayoutParams(
		TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		TableRow tableRowTmpTarif = new TableRow(this);
		tableRowTmpTarif.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		addCell(1, tableRowTmpTarif,columnAlignRight,tarifEinheit);
		int tmpSpielwertBetrag1 = spielwertBetrag1;
		int tmpSpielwertBetrag2 = spielwertBetrag2;
		int tmpSpielwertBetrag3 = spielwertBetrag3;
		addValueCell(2, tableRowTmpTarif,columnAlignRight,""+AppLog.formatAmount(tmpSpielwertBetrag1),true);
		addValueCell(3, tableRowTmpTarif,columnAlignRight,""+AppLog.formatAmount(tmpSpielwertBetrag2),true);
		addValueCell(4, tableRowTmpTarif,columnAlignRight,""+AppLog.formatAmount(tmpSpielwertBetrag3),true);
		tableLayout.addView(tableRowTmpTarif,new TableLayout.LayoutParams(
		TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

		// With no recorded game both views stay INVISIBLE, which keeps their space in the layout;
		// otherwise turnierTexts[textCount - 1] is shown.
		int tmpLastGameTextVisibility = View.INVISIBLE;
		if (textCount > 0)
		{ tmpLastGameTextVisibility = View.VISIBLE;
		textViewTitleLastGame.setVisibility(tmpLastGameTextVisibility);
		textViewLastGameVerlauf.setText(turnierTexts[textCount - 1]);
		}
		else
		{ textViewTitleLastGame.setVisibility(tmpLastGameTextVisibility);
		}
		textViewLastGameVerlauf.setVisibility(tmpLastGameTextVisibility);
		
	}

	/**
	 * Stops a running sound, then resets and releases the player and clears the field so a second
	 * call does nothing; any exception is logged rather than thrown.
	 */
	private void releaseSoundPlayer()
	{
		try
		{
			if (soundPlayer != null)
			{
				if (soundPlayer.isPlaying())
				{
					soundPlayer.stop();
				}
				soundPlayer.reset();
				soundPlayer.release();
				soundPlayer = null;
			}
		} catch (Exception e)
		{
			AppLog.logError("***** stop MediaPlayer exception: " + e.toString());
		}
	}

	public void playExitSoundIfEnabled()
	{
		// Since == binds tighter than &, this reads soundEnabled & (buttonSoundEnabled == true),
		// so both settings must be true.
		if (soundEnabled & buttonSoundEnabled == true)
		{
			playButtonSound();
			AppLog.log("Tech1");
		}
	}
		
	/**
	 * A public void method taking a View is the signature Android needs for a click handler named
	 * in layout XML. finish() follows right after the sound starts, and onDestroy later releases
	 * the player, stopping the sound if it is still playing.
	 */
	public void onClickBack(View v)
	{ playExitSoundIfEnabled();
	  finish();
	}

	public void onClickMenu(View v)
	{ playExitSoundIfEnabled();
	  // The caller receives 18901 as the result code, the only difference from onClickBack.
	  setResult(18901);
	  finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turnierliste);
		
		// Missing boolean and int extras default to false and 0. The arrays are read through
		// getExtras(), which needs the Intent to carry extras at all.
		soundEnabled = getIntent().getBooleanExtra("configSound", false);
		buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);
		dauerramsch = getIntent().getBooleanExtra("isDauerramsch", false);
		textCount = getIntent().getIntExtra("TurnierTextCount", 0);
		gameDuration = getIntent().getIntExtra("TurnierSpielDauer", 0);
		player1Name = getIntent().getStringExtra("SpielerName1");
		player2Name = getIntent().getStringExtra("SpielerName2");
		player3Name = getIntent().getStringExtra("SpielerName3");
		
		spielwerte1 = getIntent().getExtras().getIntArray("TurnierSpielerSpielwert1");
		spielwerte2 = getIntent().getExtras().getIntArray("TurnierSpielerSpielwert2");
		spielwerte3 = getIntent().getExtras().getIntArray("TurnierSpielerSpielwert3");
		turnierTexts = getIntent().getExtras().getStringArray("TurnierText");
		
		abrechnungsvariante =  getIntent().getIntExtra("configTurnierAbrechnungsvariante", 0);
		spielwertSumme1 = getIntent().getIntExtra("TurnierSpielerSpielwertSumme1", 0);
		spielwertSumme2 = getIntent().getIntExtra("TurnierSpielerSpielwertSumme2", 0);
		spielwertSumme3 = getIntent().getIntExtra("TurnierSpielerSpielwertSumme3", 0);
		seegerSumme501 = getIntent().getIntExtra("TurnierSpielerSeegerWertSumme501", 0);
		seegerSumme502 = getIntent().getIntExtra("TurnierSpielerSeegerWertSumme502", 0);
		seegerSumme503 = getIntent().getIntExtra("TurnierSpielerSeegerWertSumme503", 0);
		seegerErweitertSumme401 = getIntent().getIntExtra("TurnierSpielerSeegerErweitertWertSumme401", 0);
		seegerErweitertSumme402 = getIntent().getIntExtra("TurnierSpielerSeegerErweitertWertSumme402", 0);
		seegerErweitertSumme403 = getIntent().getIntExtra("TurnierSpielerSeegerErweitertWertSumme403", 0);
		spielwertPunkte1 = getIntent().getIntExtra("TurnierSpielerSpielwertPunkte1", 0);
		spielwertPunkte2 = getIntent().getIntExtra("TurnierSpielerSpielwertPunkte2", 0);
		spielwertPunkte3 = getIntent().getIntExtra("TurnierSpielerSpielwertPunkte3", 0);
		spielwertBetrag1 = getIntent().getIntExtra("TurnierSpielerSpielwertBetrag1", 0);
		spielwertBetrag2 = getIntent().getIntExtra("TurnierSpielerSpielwertBetrag2", 0);
		spielwertBetrag3 = getIntent().getIntExtra("TurnierSpielerSpielwertBetrag3", 0);
		tarifEinheit =  getIntent().getStringExtra("configTarifEinheit");

		// Runs last because it reads every field set above.
		populateTable();
	}
	
	@Override
	public void onDestroy() 
	{
		AppLog.log("onDestroy start");
	  	super.onDestroy();
	  	// Frees a player still held from a button click, including one started just before
	  	// finish().
	  	releaseSoundPlayer();
	  	AppLog.log("onDestroy end");
	}


}
