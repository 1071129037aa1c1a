/*
 * Persists saved Skat game records in Android SharedPreferences under flat keys of the form
 * collection_index_field, with a per-collection counter at collection_count and one global series
 * counter. writeGameConfig writes a whole record through one editor, and the get methods each read
 * one field back, with a fixed default when the key is absent. restoreGame copies a record to the
 * end of another collection by reading every field and handing them to writeGameConfig. removeGame
 * deletes the fields of one MeineSpiele record. Records use 1-based slot indices, and the counter
 * is set to the slot of the last record written.
 */
package app.skat;

import android.content.SharedPreferences;

public abstract class SavegameStore {
    /**
     * Global key holding the last series id handed out; getCurrentSerienID reads it with default
     * 0, so the first new series gets id 1.
     */
    private static final String SAVE_ACTIVESERIE = "CurrentSerienID";
    /**
     * Prefix of the per-round keys, built as collection_index_last<player>_<round>, e.g.
     * Serie_3_last2_10 for player 2, round 10 of slot 3.
     */
    private static final String SAVE_NEXTGEBER = "last";
    private static final String SAVE_SKATKARTE1 = "skatKarte1";
    private static final String SAVE_SKATKARTE2 = "skatKarte2";
    private static final String SAVE_SPIELNAME = "SpielName";
    /**
     * Equal to the collection name Serie plus an underscore, so getLastGeberOfSerie reads the same
     * key that writeGameConfig writes for collection Serie.
     */
    private static final String SAVE_CURRENTSERIE = "Serie_";
    /**
     * Collection name used by containsGame, restoreSerieGame and removeGame.
     */
    private static final String SAVE_LASTSERIOSESPIEL = "MeineSpiele";
    private static final String SAVE_SERIENID = "SerienID";
    private static final String SAVE_LAGEBER = "lastGeber";
    private static final String SAVE_SPIELKOMMENTAR = "SpielKommentar";
    private static final String SAVE_SPIELTYP = "SpielTyp";
    private static final String SAVE_GEWONNEN = "gewonnen";
    private static final String SAVE_HAUPTSPIELER = "Hauptspieler";
    private static final String SAVE_PUNKTE = "Punkte";
    private static final String SAVE_JAHR = "Jahr";
    private static final String SAVE_MONAT = "Monat";
    private static final String SAVE_TAG = "Tag";
    private static final String SAVE_LETZTERUNDENTYP = "LetztesSpielRundenTyp";
    /**
     * Appended directly to the collection name, with no underscore, to form the counter key, e.g.
     * Serie_count.
     */
    private static final String SAVE_COUNT = "_count";

    /**
     * A negative count appends after the stored counter, while a non-negative count writes that
     * slot and sets the counter to it. A negative serienID starts a new series. An empty name
     * becomes Spiel: plus the slot number. last needs rows 1 to 3 with at least 11 columns.
     */
    public static void writeGameConfig(String SAVE_COLLECTION, int[][] last, int lastGeber, int skatKarte1, int skatKarte2, String spielname, int count, int serienID, int Hauptspieler, int Punkte, int SpielTyp, boolean gewonnen, SharedPreferences runtimeStorage, int letzterRundenTyp) {
        AppLog.log("functions_savegames writeConfig_Speicherspiel: " + SAVE_COLLECTION);

        SharedPreferences.Editor editor = runtimeStorage.edit();
        int Anzahl = count;
        // E.g. with a stored counter of 4 and count -1, the record goes to slot 5 and the counter
        // is stored as 5.
        if (count < 0) Anzahl = getCount(SAVE_COLLECTION, runtimeStorage) + 1;

        editor.putInt(SAVE_COLLECTION + SAVE_COUNT, Anzahl);

        //wenn keine SerienID übergeben wird, bekommt das Spiel eine neue SerienID
        int SerienID = serienID;
        // The new series id is saved through setCurrentSerienID's own editor, separately from this
        // record's editor, so the next new series gets the following id.
        if (serienID < 0) {
            SerienID = getCurrentSerienID(runtimeStorage) + 1;
            setCurrentSerienID(SerienID, runtimeStorage);
        }
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_SERIENID, SerienID);

        // wenn string "" übergeben wird, bekommt das Spiel einen neuen Namen
        String savegamename = (spielname.equalsIgnoreCase("")) ? ("Spiel: " + Anzahl) : spielname;
        editor.putString(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_SPIELNAME, savegamename);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_HAUPTSPIELER, Hauptspieler);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_PUNKTE, Punkte);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_SPIELTYP, SpielTyp);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_LAGEBER, lastGeber);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_SKATKARTE1, skatKarte1);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_SKATKARTE2, skatKarte2);
        editor.putBoolean(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_GEWONNEN, gewonnen);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_LETZTERUNDENTYP, letzterRundenTyp);

        // The date comes from AppLog at write time, so a record copied by restoreGame carries the
        // copy date, not the source's date.
        int Jahr = AppLog.getYear();
        int Monat = AppLog.getMonth()  ;
        int Tag = AppLog.getDay();
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_JAHR, Jahr);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_MONAT, Monat);
        editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_TAG, Tag);
        AppLog.log("Erstelldatum: " + Tag + "." + Monat + "." + Jahr);

        // save last 10 rounds
        for (int player = 1; player < 4; player++) {
            // Only rows 1 to 3 and columns 1 to 10 are stored, which gives 30 keys per record;
            // index 0 of either dimension is ignored.
            for (int round = 1; round < 11; round++) {
                editor.putInt(SAVE_COLLECTION + "_" + Anzahl + "_" + SAVE_NEXTGEBER + player + "_" + round, last[player][round]);
            }
        }

        // apply updates the in-memory values at once and writes to disk asynchronously, so reads
        // made right after already see this record.
        editor.apply();
    }

    /**
     * Saves the global series counter at once through its own editor; writeGameConfig calls this
     * when it allocates a new series.
     */
    public static void setCurrentSerienID(int serienID, SharedPreferences runtimeStorage) {
        SharedPreferences.Editor editor = runtimeStorage.edit();
        editor.putInt(SAVE_ACTIVESERIE, serienID);
        editor.apply();
    }

    /**
     * Comments are written only here, not by writeGameConfig, so restoreGame does not copy them.
     */
    public static void setSpielKommentar(String savegames, int ID, String kommentar, SharedPreferences runtimeStorage) {
        SharedPreferences.Editor editor = runtimeStorage.edit();

        editor.putString(savegames + "_" + ID + "_" + SAVE_SPIELKOMMENTAR, kommentar);

        editor.apply();
    }



    /**
     * Uses the current Serie counter, which is the slot written last, and passes that slot's
     * stored dealer through AppLog.mapGeber; an absent key passes -1.
     */
    public static int getLastGeberOfSerie(SharedPreferences runtimeStorage) {

        int serie = getCount("Serie", runtimeStorage);

        return AppLog.mapGeber(runtimeStorage.getInt(SAVE_CURRENTSERIE + serie + "_" + SAVE_LAGEBER, -1));

    }


    /**
     * True only when the stored value is above 0; an absent key (-1) and a stored 0 both give
     * false.
     */
    public static boolean hasLastGeber(String savegames, int ID, SharedPreferences runtimeStorage) {
        return runtimeStorage.getInt(savegames + "_" + ID + "_" + SAVE_LAGEBER, -1) > 0;
    }

    /**
     * Scans MeineSpiele slots from 1 up to the counter. Ids of 0 or below never match, and removed
     * slots read back -1, so they cannot match either.
     */
    public static boolean containsGame(int SerienID, SharedPreferences runtimeStorage) {
        int count = getCount(SAVE_LASTSERIOSESPIEL, runtimeStorage);
        boolean contains = false;
        for (int i = 1; i <= count; i++) {
            if (!contains && SerienID > 0 && SerienID == getSerienID(SAVE_LASTSERIOSESPIEL, i, runtimeStorage)) {
                contains = true;
            }
        }

        return contains;
    }

    /**
     * Returns 0 for a collection never written, so the first appended record gets slot 1.
     */
    public static int getCount(String SAVE_COLLECTION, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + SAVE_COUNT, 0);

    }


    public static int getCurrentSerienID(SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_ACTIVESERIE, 0);

    }

    /**
     * These getters return -1 for an absent key, except isGewonnen (false), getSpielTyp (0) and
     * the string getters (empty string).
     */
    public static int getLastGeber(String SavegameTyp, int GameID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SavegameTyp + "_" + GameID + "_" + SAVE_LAGEBER, -1);

    }

    public static boolean isGewonnen(String SavegameTyp, int GameID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getBoolean(SavegameTyp + "_" + GameID + "_" + SAVE_GEWONNEN, false);

    }

    public static int getHauptspieler(String SavegameTyp, int GameID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SavegameTyp + "_" + GameID + "_" + SAVE_HAUPTSPIELER, - 1);

    }

    /**
     * Fills a 5 by 11 array the same way writeGameConfig's loop reads it. Row 0, row 4 and column
     * 0 stay 0, and an absent round key reads as 1.
     */
    public static int[][] getLastRounds(String SavegameTyp, int GameID, SharedPreferences runtimeStorage) {

        int[][] last = new int[5][11];

        for (int player = 1; player < 4; player++) {
            for (int round = 1; round < 11; round++) {
                String sKey = SavegameTyp + "_" + GameID + "_" + SAVE_NEXTGEBER + player + "_" + round;
                last[player][round] = runtimeStorage.getInt(sKey, 1);
            }
        }
        return last;
    }

    public static String getSpielKommentar(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getString(SAVE_COLLECTION + "_" + ID + "_" + SAVE_SPIELKOMMENTAR, "");

    }

    public static int getLetztesSpielRundenTyp(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + "_" + ID + "_" + SAVE_LETZTERUNDENTYP, -1);

    }

    public static String getSpielName(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getString(SAVE_COLLECTION + "_" + ID + "_" + SAVE_SPIELNAME, "");

    }

    public static int getPunkte(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + "_" + ID + "_" + SAVE_PUNKTE, - 1);

    }


    public static int getSerienID(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + "_" + ID + "_" + SAVE_SERIENID, - 1);

    }

    public static int getSkatKarte1(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + "_" + ID + "_" + SAVE_SKATKARTE1, - 1);

    }

    public static int getSkatKarte2(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + "_" + ID + "_" + SAVE_SKATKARTE2, - 1);

    }

    public static int getSpielTyp(String SAVE_COLLECTION, int ID, SharedPreferences runtimeStorage) {

        return runtimeStorage.getInt(SAVE_COLLECTION + "_" + ID + "_" + SAVE_SPIELTYP, 0);

    }


    /**
     * Appends the record to SAVE_NEWCOLLECTION by passing count -1. A source with no series id
     * (-1) therefore starts a new series. An empty name is replaced by Spiel: plus the new slot,
     * and the date becomes the copy date.
     */
    public static void restoreGame(String SAVE_COLLECTION, String SAVE_NEWCOLLECTION, int GameID, SharedPreferences runtimeStorage) {

        int lastGeber = getLastGeber(SAVE_COLLECTION, GameID, runtimeStorage);
        int serienID = getSerienID(SAVE_COLLECTION, GameID, runtimeStorage);
        int hauptspieler = getHauptspieler(SAVE_COLLECTION, GameID, runtimeStorage);
        int punkte = getPunkte(SAVE_COLLECTION, GameID, runtimeStorage);
        int spielTyp = getSpielTyp(SAVE_COLLECTION, GameID, runtimeStorage);
        int skatKarte1 = getSkatKarte1(SAVE_COLLECTION, GameID, runtimeStorage);
        int skatKarte2 = getSkatKarte2(SAVE_COLLECTION, GameID, runtimeStorage);
        boolean gewonnen = isGewonnen(SAVE_COLLECTION, GameID, runtimeStorage);
        int letzterRundenTyp = getLetztesSpielRundenTyp(SAVE_COLLECTION, GameID, runtimeStorage);

        int[][] last = getLastRounds(SAVE_COLLECTION, GameID, runtimeStorage);
        String spielname = getSpielName(SAVE_COLLECTION, GameID, runtimeStorage);

        writeGameConfig(SAVE_NEWCOLLECTION, last, lastGeber, skatKarte1, skatKarte2, spielname, - 1, serienID, hauptspieler, punkte, spielTyp, gewonnen, runtimeStorage, letzterRundenTyp);

    }

    /**
     * Reads the given slot from the Serie collection and appends it to MeineSpiele.
     */
    public static void restoreSerieGame(int MeineSpiele_selectedGameID, SharedPreferences runtimeStorage) {

        restoreGame("Serie", SAVE_LASTSERIOSESPIEL, MeineSpiele_selectedGameID, runtimeStorage);

    }

    /**
     * Deletes one MeineSpiele record's fields through a single editor but leaves the counter
     * unchanged. Other slots keep their indices, and the removed slot reads back defaults, e.g. an
     * empty name and series id -1.
     */
    public static void removeGame(int MeineSpiele_selectedGameID, SharedPreferences runtimeStorage) {

        SharedPreferences.Editor editor = runtimeStorage.edit();

        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_SPIELNAME);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_LAGEBER);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_HAUPTSPIELER);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_PUNKTE);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_SERIENID);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_SPIELTYP);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_SKATKARTE1);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_SKATKARTE2);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_GEWONNEN);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_JAHR);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_MONAT);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_TAG);
        editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_LETZTERUNDENTYP);

        // remove last 10 rounds
        for (int player = 1; player < 4; player++) {
            for (int round = 1; round < 11; round++) {
                editor.remove(SAVE_LASTSERIOSESPIEL + "_" + MeineSpiele_selectedGameID + "_" + SAVE_NEXTGEBER + player + "_" + round);
            }
        }
        editor.apply();
    }

}
