/*
 * Displays up to eight cards whose numbers arrive in the "NetKarten" intent array, and closes with
 * a result code chosen by the pressed control. The constructor builds a table from card number to
 * drawable. onCreate looks up eight image views, brings them to the front, sets each picture from
 * that table and hides slots that hold card 0. A card tap returns 12000 plus the view's tag, most
 * other buttons return fixed codes, and the shot button only sets a flag and leaves the screen
 * open.
 */
package de.drararia.skatamstammtischlib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;

public class NetActivity extends AppCompatActivity {
    /**
     * Indexed by card number, with entry n holding drawable kn, so valid numbers run from 0 to 32;
     * any other number throws ArrayIndexOutOfBoundsException in onCreate.
     */
    private Integer[] cardImages;
    /**
     * Set to true by onClickSchuss; that handler does not finish the activity.
     */
    private boolean shotFired;
    private ImageView cardView1;
    private ImageView cardView2;
    private ImageView cardView3;
    private ImageView cardView4;
    private ImageView cardView5;
    private ImageView cardView6;
    private ImageView cardView7;
    private ImageView cardView8;

    public NetActivity() {
        this.cardImages = new Integer[]{Integer.valueOf(R.drawable.k0), Integer.valueOf(R.drawable.k1), Integer.valueOf(R.drawable.k2), Integer.valueOf(R.drawable.k3), Integer.valueOf(R.drawable.k4), Integer.valueOf(R.drawable.k5), Integer.valueOf(R.drawable.k6), Integer.valueOf(R.drawable.k7), Integer.valueOf(R.drawable.k8), Integer.valueOf(R.drawable.k9), Integer.valueOf(R.drawable.k10), Integer.valueOf(R.drawable.k11), Integer.valueOf(R.drawable.k12), Integer.valueOf(R.drawable.k13), Integer.valueOf(R.drawable.k14), Integer.valueOf(R.drawable.k15), Integer.valueOf(R.drawable.k16), Integer.valueOf(R.drawable.k17), Integer.valueOf(R.drawable.k18), Integer.valueOf(R.drawable.k19), Integer.valueOf(R.drawable.k20), Integer.valueOf(R.drawable.k21), Integer.valueOf(R.drawable.k22), Integer.valueOf(R.drawable.k23), Integer.valueOf(R.drawable.k24), Integer.valueOf(R.drawable.k25), Integer.valueOf(R.drawable.k26), Integer.valueOf(R.drawable.k27), Integer.valueOf(R.drawable.k28), Integer.valueOf(R.drawable.k29), Integer.valueOf(R.drawable.k30), Integer.valueOf(R.drawable.k31), Integer.valueOf(R.drawable.k32)};
    }

    public void onClickCard(View view) {
        // The tag must be a decimal integer string: tag "3" gives result 12003, and a non-numeric
        // tag throws NumberFormatException.
        setResult(Integer.parseInt(view.getTag().toString()) + 12000);
        finish();
    }

    public void onClickLaubAss(View view) {
        setResult(10007);
        finish();
    }

    public void onClickLegenJa(View view) {
        setResult(11001);
        finish();
    }

    public void onClickLegenNein(View view) {
        setResult(11002);
        finish();
    }

    public void onClickSchuss(View view) {
        // Unlike the other handlers, this one neither sets a result nor finishes.
        this.shotFired = true;
    }

    public void onClickSpielenJa(View view) {
        setResult(11101);
        finish();
    }

    public void onClickSpielenNein(View view) {
        setResult(11102);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net);
        this.cardView1 = (ImageView) findViewById(R.id.ImageViewK1);
        this.cardView2 = (ImageView) findViewById(R.id.ImageViewK2);
        this.cardView3 = (ImageView) findViewById(R.id.ImageViewK3);
        this.cardView4 = (ImageView) findViewById(R.id.ImageViewK4);
        this.cardView5 = (ImageView) findViewById(R.id.ImageViewK5);
        this.cardView6 = (ImageView) findViewById(R.id.ImageViewK6);
        this.cardView7 = (ImageView) findViewById(R.id.ImageViewK7);
        this.cardView8 = (ImageView) findViewById(R.id.ImageViewK8);
        // Each bringToFront moves its view to the end of the parent's drawing order, so when the
        // views share a parent the last call leaves card 8 drawn on top.
        this.cardView1.bringToFront();
        this.cardView2.bringToFront();
        this.cardView3.bringToFront();
        this.cardView4.bringToFront();
        this.cardView5.bringToFront();
        this.cardView6.bringToFront();
        this.cardView7.bringToFront();
        this.cardView8.bringToFront();
        // Only slots 1 to 8 are read and slot 0 is ignored, so the array needs at least nine
        // entries.
        int[] netCards = getIntent().getIntArrayExtra("NetKarten");
        // An empty slot still gets the k0 picture; the visibility calls below hide it.
        this.cardView1.setImageResource(this.cardImages[netCards[1]].intValue());
        this.cardView2.setImageResource(this.cardImages[netCards[2]].intValue());
        this.cardView3.setImageResource(this.cardImages[netCards[3]].intValue());
        this.cardView4.setImageResource(this.cardImages[netCards[4]].intValue());
        this.cardView5.setImageResource(this.cardImages[netCards[5]].intValue());
        this.cardView6.setImageResource(this.cardImages[netCards[6]].intValue());
        this.cardView7.setImageResource(this.cardImages[netCards[7]].intValue());
        this.cardView8.setImageResource(this.cardImages[netCards[8]].intValue());
        // Card number 0 hides the slot; INVISIBLE keeps its space, so the remaining cards stay in
        // place.
        this.cardView1.setVisibility(visibilityFor(netCards[1] > 0));
        this.cardView2.setVisibility(visibilityFor(netCards[2] > 0));
        this.cardView3.setVisibility(visibilityFor(netCards[3] > 0));
        this.cardView4.setVisibility(visibilityFor(netCards[4] > 0));
        this.cardView5.setVisibility(visibilityFor(netCards[5] > 0));
        this.cardView6.setVisibility(visibilityFor(netCards[6] > 0));
        this.cardView7.setVisibility(visibilityFor(netCards[7] > 0));
        this.cardView8.setVisibility(visibilityFor(netCards[8] > 0));
    }

    private int visibilityFor(boolean cardExists) {
        return !cardExists ? View.INVISIBLE : View.VISIBLE;
    }
}
