/*
 * Shows the page inflated from the site2 layout and stores four of its text views in static
 * fields. It closes itself when a view wired to onClickPage is tapped, and fills the options menu
 * from the rules menu resource.
 */
package de.drararia.skatamstammtischlib;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import skat.am.stammtisch.frei.R;

public class site2Activity extends androidx.appcompat.app.AppCompatActivity {

	private static TextView mGoalTxt;
	private static TextView mFlowTxt;
	private static TextView mPaymentTxt;
	private static TextView mDummyBottomTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.site2);

		mGoalTxt = findViewById(R.id.TextView_Ziel);

		mFlowTxt = findViewById(R.id.TextView_Ablauf);

		mPaymentTxt = findViewById(R.id.TextView_Bezahlung);

		mDummyBottomTxt = findViewById(R.id.TextView_dummyAmEnde);

	}

	/**
	 * Ends this activity without setting a result, returning to whatever started it.
	 */
	public void onClickPage(View v) {
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.skmenu_rules, menu);

		return true;
	}
}
