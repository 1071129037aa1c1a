/*
 * Lets the user pick one of thirteen comic images from a three-column grid and returns the choice
 * as the activity result. onCreate sizes the grid container from the display width, derives a
 * square cell size from it and calls populateGrid. populateGrid rebuilds the table row by row with
 * one clickable ImageView per comic. Tapping an image finishes with that image's index, 0 to 12,
 * as the result code, while the back button and the back key both finish with -1. Each row's
 * background depends on AppLog.isComicUnlocked for that row.
 */
package de.drararia.skatamstammtischlib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class Comic_AuswahlListeActivity extends AppCompatActivity {

    // -----------------------------------------------------------------------------------------------------------------

    private static int[] comicDrawables = {
            R.drawable.comic_0,
            R.drawable.comic_1,
            R.drawable.comic_2,
            R.drawable.comic_3,
            R.drawable.comic_4,
            R.drawable.comic_5,
            R.drawable.comic_6,
            R.drawable.comic_7,
            R.drawable.comic_8,
            R.drawable.comic_9,
            R.drawable.comic_10,
            R.drawable.comic_11,
            R.drawable.comic_12
    };

    /**
     * Valid positions run from 0 to 12; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static int getComicDrawable(int position) {
        return comicDrawables[position];
    }

    private static Double defaultTextSize;

    public static int selectedIndex = -1;

    private TextView titleView;

    private LinearLayout tableContainer;
    private TableLayout  comicTable;

    /**
     * Set in onCreate before populateGrid runs, which uses it as both width and height of every
     * image.
     */
    private int cellSize;

    /**
     * Rows for which isComicUnlocked is true get this translucent grey, all others stay
     * transparent.
     */
    private int availableRowColor = Color.argb(50, 155, 155, 155);  // grau
    private int highlightColor    = Color.argb(250, 155, 0,   0);  // rot
    private int dimColor          = Color.argb(250, 250, 250, 250); // weiß

    int resultFirst  = 1;
    int resultSecond = 2;
    int resultThird  = 3;
    int resultFourth = 4;

    /**
     * The index stored as the view's tag is read back on click and becomes the result code, so
     * tapping comic_4 finishes with result 4.
     */
    private ImageView createComicView(int index) {

        ImageView comicView = new ImageView(this);

        comicView.setImageResource(getComicDrawable(index));
        comicView.setTag(index);
        comicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult((Integer) view.getTag());
            }
        });

        return comicView;
    }

    /**
     * Gets the 1-based row number from populateGrid, so the first row asks about 1.
     */
    private int rowBackgroundColor(int rowIndex) {

        return AppLog.isComicUnlocked(rowIndex) ? availableRowColor : Color.TRANSPARENT;
    }

    // -----------------------------------------------------------------------------------------------------------------
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
    // -----------------------------------------------------------------------------------------------------------------
    private void populateGrid() {

        // Alle bisherigen Zeilen entfernen (für Neuaufbau).
        comicTable.removeAllViews();

        defaultTextSize = 18.0;

        int totalComics = comicDrawables.length;

        // Berechnen, wieviele Zeilen für n Elemente nötig sind.
        final int COLUMNS = 3;
        // Integer division runs first: 13 / 3 gives 4, plus 0.6 is 4.6, which rounds to 5 rows.
        int rowCount = (int) Math.round((0.6 + totalComics / COLUMNS));

        // comicIndex keeps counting across rows. Cells at or past totalComics are left empty, so
        // the last row holds only 1 comic.
        int comicIndex = -1;
        // Raised at the start of each row, so rows are numbered 1 to 5 for the background check.
        int rowIndex = 0;

        for (int row = 0; row< rowCount; row++)
        {

            ++rowIndex;

            // ein Layout für jede Zeile
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            for (int col = 0; col< COLUMNS; col++)
            {

                ++comicIndex;

                // Cells whose index reaches 13 get no view.
                if(comicIndex < totalComics) {
                    ImageView comicView = createComicView(comicIndex);
                    tablerow.addView(comicView);

                    // The size is set after addView because a new ImageView has no layout params
                    // until it is added to the row.
                    comicView.requestLayout();
                    comicView.getLayoutParams().height = cellSize;
                    comicView.getLayoutParams().width = cellSize;
                }

            }

            tablerow.setGravity(Gravity.LEFT);

            tablerow.setBackgroundColor(   rowBackgroundColor(rowIndex)    );

            comicTable.addView(tablerow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


        }


    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickBack(View view) {

        // -1 is the value of Activity.RESULT_OK and lies outside the comic indices 0 to 12.
        setResult(-1);
        finish();
    }

    @Override
    public void onBackPressed() {

        // The back key ends the screen the same way as the back button.
        AppLog.info("resultCode Back");
        setResult(-1);
        finish();
    }

    public void onClickFotoAuswahl(View view) {

    }

    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comic_auswahlliste);

        titleView = (TextView) findViewById(R.id.textViewTitle);

        tableContainer = (LinearLayout) findViewById(R.id.LinearLayoutTabelle);
        comicTable    = (TableLayout) findViewById(R.id.TableSpieleListe
        );

        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();

        // Abfrage der Display-Größe
        Display display = getWindowManager().getDefaultDisplay();
        Double displayWidth = (double) display.getWidth();
        Double displayHeight = (double) display.getHeight();

        // Portrait uses 85% of the display width, e.g. 1080 gives 918; landscape uses 60%, e.g.
        // 1920 gives 1152.
        double tableWidthDouble = displayWidth*0.85f;

        if (displayWidth > displayHeight) {
            // Landscape
            tableWidthDouble = displayWidth*0.60f;
        }

        // The container width and cellSize must both be set before populateGrid; a cell takes 30%
        // of the width, e.g. 918 gives 275, so three cells fit.
        tableContainer.getLayoutParams().width = (int) tableWidthDouble;
        cellSize = (int) (tableWidthDouble * 0.30);

        populateGrid();

    }
    // -----------------------------------------------------------------------------------------------------------------
}
