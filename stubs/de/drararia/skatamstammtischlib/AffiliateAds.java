package de.drararia.skatamstammtischlib;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import skat.am.stammtisch.frei.R;

/**
 * Stand-in for the affiliate advert service, which is not part of these sources and is not
 * rebuilt: it shows one plain house advert, with no network.
 */
public class AffiliateAds {

    static final String houseAdLink = "https://example.com/skat";

    public void initialize(Context context, String prefsName) {
    }

    public void showShopAd(boolean isOnline, boolean isStartRunde, TextView title, TextView text,
                           ImageView image, LinearLayout center, Button shopButton) {
        title.setText("Skat");
        text.setText("Spielkarten und Skatblöcke für die nächste Runde.");
        image.setImageResource(R.drawable.tisch_icon_wide_holz);
        shopButton.setText("Zum Shop");
    }

    public String getDisclaimer(boolean longText) {
        return "Dies ist eine Hauswerbung der App. Es werden keine Daten übertragen.";
    }

    public String getAffiliateLink() {
        return houseAdLink;
    }
}
