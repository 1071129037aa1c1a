/*
 * Holds static tables of card ids and numeric settings that other classes in the package read. The
 * class is abstract and has no methods, so it cannot be instantiated directly. The group tables
 * use ids 1 to 32, matching deckSize, while several single-row arrays also contain larger ids such
 * as 51 to 69. None of the fields is final, so a write from any class in the package changes the
 * value for every reader.
 */
package de.drararia.skatamstammtischlib;

public abstract class SkatConstants {

    static String gameName = "skat";

    static int handSizeFive = 5;
    static int trickCount = 8;

    static int deckSize = 32;
    static int roundLimit = 12;

    static int cardsPerHand = 10;
    /**
     * Row i holds the six ids 9+6i to 14+6i plus 5+i and 1+i, eight ids per row; for i = 1 that
     * gives 20,19,18,16,6,2,17,15.
     */
    static int[][] suitCardGroups = {
            {14, 13, 12, 10, 5, 1,11, 9},
            {20, 19, 18, 16, 6, 2,17,15},
            {26, 25, 24, 22, 7, 3,23,21},
            {32, 31, 30, 28, 8, 4,29,27}
    };
    /**
     * Same rows as suitCardGroups without the 5+i and 1+i ids, listed from 14+6i down to 9+6i.
     */
    static int[][] suitCardGroupsSix = {
            {14, 13, 12,11,10, 9},
            {20, 19, 18,17,16, 15},
            {26, 25, 24,23,22,21},
            {32, 31, 30,29,28,27}
    };
    /**
     * Each row runs from 9+6i up to 11+6i, then 1+i, then 12+6i to 14+6i, seven ids per row.
     */
    static int[][] suitCardGroupsSeven = {
            {9,10, 11, 1, 12, 13, 14},
            {15,16, 17, 2, 18, 19, 20},
            {21,22, 23, 3, 24, 25, 26},
            {27,28, 29, 4, 30, 31, 32}
    };

    static int[] jackIndexes = {5,6,7,8};

    /**
     * Each row is 5,6,7,8 followed by the matching suitCardGroupsSeven row, eleven ids in total.
     */
    static int[][] extendedSuitGroups = {
            {5,6,7,8,9,10, 11, 1, 12, 13, 14},
            {5,6,7,8,15,16, 17, 2, 18, 19, 20},
            {5,6,7,8,21,22, 23, 3, 24, 25, 26},
            {5,6,7,8,27,28, 29, 4, 30, 31, 32}
    };

    static String lineSeparator = "\n";

    static int[] oberIds = {1,2,3,4};
    static int[] unterIds = {5,6,7,8};
    static int[] assIds = {9,15,21,27};
    static int[] zehnIds = {10,16,22,28};
    static int[] koenigIds = {11,17,23,29};
    static int[] neunIds = {12,18,24,30};
    static int[] achtIds = {13,19,25,31};
    static int[] siebenIds = {14,20,26,32};
    /**
     * Equals siebenIds followed by achtIds, so these eight ids also appear in those two arrays.
     */
    static int[] aceAndKingIds = {14,20,26,32,13,19,25,31};
    /**
     * Union of koenigIds, neunIds, achtIds and siebenIds ordered by id, that is the four highest
     * ids of each range 9+6i to 14+6i.
     */
    static int[] highRankIds = {11,12,13,14,17,18,19,20,23,24,25,26,29,30,31,32};
    /**
     * Concatenates jackAndTrumpIds, trumpCardPair, trumpFullIds, specialIdsA and specialIdsB in
     * that order, 28 entries.
     */
    static int[] countableCardIds = {1,2,3,4,21,22,23,24,5,25,51,52,53,54,55,56,57,58,60,69,61,62,63,64,65,66,67,68};
    /**
     * Built from 21 to 24, then 25, bonusIdsB, 69 and specialIdsD.
     */
    static int[] trumpIdsFull = {21, 22, 23, 24, 25, 55, 56, 57, 58, 69, 65, 66, 67, 68};
    static int[] jackAndTrumpIds = {1,2,3,4,21,22,23,24};
    static int[] jackIds = {1,2,3,4};
    static int maxScore = 300;
    static int[] trumpCardPair = {5,25};
    static int trumpSuitIndex = 5;
    static int[] trumpFullIds = {51,52,53,54,55,56,57,58};
    static int[] bonusIdsA = {51,52,53,54};
    static int bonusIdFour = 54;
    static int bonusIdThree = 53;
    static int bonusIdTwo = 52;
    static int bonusIdOne = 51;

    static int[] bonusIdsB = {55,56,57,58};
    /**
     * trumpCardPair followed by bonusIdsA and bonusIdsB.
     */
    static int[] allBonusIds = {5,25,51,52,53,54,55,56,57,58};
    static int[] specialIdsA = {60,69};
    static int[] specialIdsB = {61,62,63,64,65,66,67,68};
    static int[] specialIdsC = {61,62,63,64};
    static int[] specialIdsD = {65,66,67,68};
    /**
     * specialIdsA followed by specialIdsB, which is itself specialIdsC then specialIdsD.
     */
    static int[] allSpecialIds = {60,69,61,62,63,64,65,66,67,68};
    static int maxBidValue = 80;
    static int[] sevenEightNineIds = {6,7,8};
    static int[] suitLowIds = {6,7,8,9};
    static int lastSuitIndex = 9;
    static int passSentinel = 99;

    static int[] suit1Ids = {9,10,11,12,13,14};
    static int[] suit2Ids = {15,16,17,18,19,20};
    static int[] suit3Ids = {21,22,23,24,25,26};
    static int[] suit4Ids = {27,28,29,30,31,32};
    static int[] suit1WithJack = {1,9,10,11,12,13,14};
    static int[] suit2WithJack = {2,15,16,17,18,19,20};
    static int[] suit3WithJack = {3,21,22,23,24,25,26};
    static int[] suit4WithJack = {4,27,28,29,30,31,32};
    static int[][] suitWithJackGroups = {
            {1,9,10,11,12,13,14},
            {2,15,16,17,18,19,20},
            {3,21,22,23,24,25,26},
            {4,27,28,29,30,31,32}
    };
    /**
     * Lists every id from 1 to 32 exactly once: for each i from 0 to 3, the ids 1+i and 5+i, then
     * 9+6i to 14+6i, eight per block.
     */
    static int[] allCardOrder = {
            1,
            5,
            9,
            10,
            11,
            12,
            13,
            14,
            2,
            6,
            15,
            16,
            17,
            18,
            19,
            20,
            3,
            7,
            21,
            22,
            23,
            24,
            25,
            26,
            4,
            8,
            27,
            28,
            29,
            30,
            31,
            32 };

    /**
     * Each suitIndexN and cardIndexN holds the number N itself.
     */
    static int suitIndex1 = 1;
    static int suitIndex2 = 2;
    static int suitIndex3 = 3;
    static int suitIndex4 = 4;
    static int suitIndex5 = 5;
    static int cardIndex1 = 1;
    static int cardIndex2 = 2;
    static int cardIndex3 = 3;
    static int cardIndex4 = 4;
    static int cardIndex5 = 5;
    static int cardIndex6 = 6;
    static int cardIndex7 = 7;
    static int cardIndex8 = 8;
    static int cardIndex9 = 9;
    static int cardIndex10 = 10;
    static int cardIndex11 = 11;
    static int cardIndex12 = 12;
    static int cardIndex13 = 13;
    static int cardIndex14 = 14;
    static int cardIndex15 = 15;
    static int cardIndex16 = 16;
    static int cardIndex17 = 17;
    static int cardIndex18 = 18;
    static int cardIndex19 = 19;
    static int cardIndex20 = 20;
    static int cardIndex21 = 21;
    static int cardIndex22 = 22;
    static int cardIndex23 = 23;
    static int cardIndex24 = 24;
    static int cardIndex25 = 25;
    static int cardIndex26 = 26;
    static int cardIndex27 = 27;
    static int cardIndex28 = 28;
    static int cardIndex29 = 29;
    static int cardIndex30 = 30;
    static int cardIndex31 = 31;
    static int cardIndex32 = 32;

    /** A saved game of this type shows no points; a missing type reads back as 0. */
    static int noState = 0;
    /** The Null game. */
    static int nullLevelId = 80;

    public static String defaultTitle = "skatamStammtischFrei";
}
