/*
 * Unit checks for the static card rules. They cover card points, trump membership and ranking for
 * each game type, hand sorting in the normal and black-red orders, counting helpers, lookups, and
 * building card decks that leave out the skat cards. Cards are ids 1 to 32, as the class comment
 * lays out, and 0 means an empty slot. Hands and tables are 1-based arrays, so index 0 is skipped.
 * table puts the cards in row 1, so player 1 holds them.
 */
package de.drararia.skatamstammtischlib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Card ids: per suit (1 Eichel, 2 Laub, 3 Herz, 4 Schell) Ass 9/15/21/27, 10 10/16/22/28,
 * König 11/17/23/29, Ober 1..4, Unter 5..8, 9 12/18/24/30, 8 13/19/25/31, 7 14/20/26/32.
 */
@RunWith(RobolectricTestRunner.class)
public class SkatCardRulesTest {

    /**
     * Game codes as passed to SkatCardRules: Grand, the four suit games, Null and Ramsch.
     */
    private static final int GRAND = 5, EICHEL = 51, LAUB = 52, HERZ = 53, SCHELL = 54, NULL = 80, RAMSCH = 99;
    /**
     * Sort order codes for sortCards.
     */
    private static final int BLACK_RED = 1, NORMAL = 2;
    /**
     * Ten cards at indexes 1 to 10, for example 5 and 8 are Unter, 9, 21 and 27 are Ass, 1 is an
     * Ober and 16 is a 10.
     */
    private static final int[] HAND = {0, 14, 5, 27, 21, 1, 8, 16, 9, 32, 22};

    /**
     * Four equal-length rows with the given cards in row 1. The input is cloned, so sorting leaves
     * the caller's array alone.
     */
    private static int[][] table(int[] row) {
        return new int[][]{new int[row.length], row.clone(), new int[row.length], new int[row.length]};
    }

    /**
     * Every card once, at the index equal to its id, with 0 at index 0.
     */
    private static int[] deckRow() {
        int[] row = new int[33];
        for (int c = 1; c <= 32; c++) row[c] = c;
        return row;
    }

    @Test
    public void cardPointsAddUpTo120() {
        int sum = 0;
        // The points of all 32 cards must add up to 120. The examples below give Ass 11, 10 10,
        // König 4, Ober 3, Unter 2 and number cards 0, and the empty card 0 is worth 0.
        for (int c = 1; c <= 32; c++) sum += SkatCardRules.getCardAugen(c);
        assertEquals(120, sum);
        int[] cards = {9, 16, 23, 4, 5, 12, 19, 26, 0};
        int[] points = {11, 10, 4, 3, 2, 0, 0, 0, 0};
        for (int i = 0; i < cards.length; i++) {
            assertEquals("card " + cards[i], points[i], SkatCardRules.getCardAugen(cards[i]));
        }
    }

    @Test
    public void trumpsPerGame() {
        int[][] deck = table(deckRow());
        // Grand and Ramsch have the four Unter as trumps. A suit game has the four Unter plus that
        // suit's seven other cards, which makes 11. Null has no trumps.
        assertEquals(4, SkatCardRules.countTrumps(deck, GRAND, 1, 32, false));
        assertEquals(11, SkatCardRules.countTrumps(deck, EICHEL, 1, 32, false));
        assertEquals(11, SkatCardRules.countTrumps(deck, SCHELL, 1, 32, false));
        assertEquals(0, SkatCardRules.countTrumps(deck, NULL, 1, 32, false));
        assertEquals(4, SkatCardRules.countTrumps(deck, RAMSCH, 1, 32, false));

        // Suit 5 means trump. In Grand, Unter 8 is trump and Ober 1 stays Eichel. In an Eichel
        // game, Ober 1 becomes trump and Ober 2 stays Laub. In Null, every Unter keeps its own
        // suit.
        assertEquals(5, SkatCardRules.getCardSuitWithTrump(8, GRAND, false));
        assertEquals(1, SkatCardRules.getCardSuitWithTrump(1, GRAND, false));
        assertEquals(5, SkatCardRules.getCardSuitWithTrump(1, EICHEL, false));
        assertEquals(2, SkatCardRules.getCardSuitWithTrump(2, EICHEL, false));
        assertEquals(5, SkatCardRules.getCardSuitWithTrump(4, SCHELL, false));
        assertEquals(5, SkatCardRules.getCardSuitWithTrump(32, SCHELL, false));
        assertEquals(3, SkatCardRules.getCardSuitWithTrump(21, SCHELL, false));
        assertEquals(1, SkatCardRules.getCardSuitWithTrump(5, NULL, false));
        assertEquals(4, SkatCardRules.getCardSuitWithTrump(8, NULL, false));
        assertEquals(5, SkatCardRules.getCardSuitWithTrump(7, RAMSCH, false));
        assertEquals(3, SkatCardRules.getCardSuitWithTrump(24, RAMSCH, false));
    }

    /**
     * Each card must score strictly higher than the next one under the given game and led suit, so
     * the whole list is one strict ranking.
     */
    private static void assertDescending(int game, int led, int... cards) {
        for (int i = 1; i < cards.length; i++) {
            int higher = SkatCardRules.getCardValue(cards[i - 1], game, led, false);
            int lower = SkatCardRules.getCardValue(cards[i], game, led, false);
            assertTrue("game " + game + ": " + cards[i - 1] + " over " + cards[i], higher > lower);
        }
    }

    @Test
    public void cardValuesFollowTheRankOrder() {
        // Eichel game, Laub led, Herz Ass off-suit
        assertDescending(EICHEL, 2, 5, 6, 7, 8, 9, 10, 11, 1, 12, 13, 14, 15, 16, 17, 2, 18, 19, 20, 21);
        // Grand, Herz led
        assertDescending(GRAND, 3, 5, 6, 7, 8, 21, 22, 23, 3, 24, 25, 26, 9);
        // Null, Eichel led: A K O U 10 9 8 7, then off-suit
        assertDescending(NULL, 1, 9, 11, 1, 5, 10, 12, 13, 14, 15);

        // With Eichel as trump, its 7 (14) beats the Herz Ass and the Laub 10. In Grand the Unter
        // 8 beats two Ass cards. A trick with no cards returns 0.
        assertEquals(14, SkatCardRules.getHighestCard(1, table(new int[]{0, 21, 14, 16}), EICHEL, 3, false));
        assertEquals(8, SkatCardRules.getHighestCard(1, table(new int[]{0, 9, 8, 27}), GRAND, 3, false));
        assertEquals(0, SkatCardRules.getHighestCard(1, table(new int[]{0, 0, 0, 0}), GRAND, 3, false));
    }

    /**
     * Sorts row 1 of a fresh copy of HAND with all ten cards and compares indexes 1 to 10.
     */
    private static void assertSorted(int game, int art, int... expected) {
        int[][] cards = table(HAND);
        SkatCardRules.sortCards(cards, 1, game, art, 10);
        assertArrayEquals("game " + game + " art " + art, expected, Arrays.copyOfRange(cards[1], 1, 11));
    }

    @Test
    public void sortNormalOrder() {
        assertSorted(GRAND, NORMAL, 5, 8, 9, 1, 14, 16, 21, 22, 27, 32);
        // Game code 10 sorts the same as Grand.
        assertSorted(10, NORMAL, 5, 8, 9, 1, 14, 16, 21, 22, 27, 32);
        assertSorted(HERZ, NORMAL, 5, 8, 21, 22, 9, 1, 14, 16, 27, 32);
        // In Null the Unter sort inside their own suits, after the König and Ober.
        assertSorted(NULL, NORMAL, 9, 1, 5, 14, 16, 21, 22, 27, 8, 32);

        // With empty slots, only the filled slots change order, and the zeros stay at indexes 2
        // and 4.
        int[][] played = table(new int[]{0, 27, 0, 5, 0});
        SkatCardRules.sortCards(played, 1, GRAND, NORMAL, 4);
        assertArrayEquals(new int[]{0, 5, 0, 27, 0}, played[1]);
    }

    @Test
    public void sortBlackRedOrder() {
        // Black-red alternates the suits Eichel, Herz, Laub, Schell after the trumps. In a suit
        // game the trump suit moves up next to the Unter, and the others keep alternating.
        assertSorted(GRAND, BLACK_RED, 5, 8, 9, 1, 14, 21, 22, 16, 27, 32);
        assertSorted(RAMSCH, BLACK_RED, 5, 8, 9, 1, 14, 21, 22, 16, 27, 32);
        assertSorted(EICHEL, BLACK_RED, 5, 8, 9, 1, 14, 21, 22, 16, 27, 32);
        assertSorted(NULL, BLACK_RED, 9, 1, 5, 14, 21, 22, 16, 27, 8, 32);
        assertSorted(LAUB, BLACK_RED, 5, 8, 16, 21, 22, 9, 1, 14, 27, 32);
        assertSorted(HERZ, BLACK_RED, 5, 8, 21, 22, 9, 1, 14, 27, 32, 16);
        assertSorted(SCHELL, BLACK_RED, 5, 8, 27, 32, 9, 1, 14, 21, 22, 16);
    }

    @Test
    public void countingHelpers() {
        int[] hand = HAND.clone();
        // Index 0 is filled with 7 to show it is never searched, and 27 is removed from index 3.
        hand[0] = 7;
        hand[3] = 0;
        assertFalse(SkatCardRules.containsCard(hand, 7, 10));
        assertFalse(SkatCardRules.containsCard(hand, 27, 10));
        assertTrue(SkatCardRules.containsCard(hand, 32, 10));
        // The count limits the search, so 32 at index 9 is missed with a count of 8.
        assertFalse(SkatCardRules.containsCard(hand, 32, 8));
        assertEquals(9, SkatCardRules.countNonZero(hand, 10));

        // In a Herz game, suit 5 (trump) holds Unter 5 and 8 plus Herz 21 and 22, which makes 4.
        // Eichel holds 9, 1 and 14, which makes 3, and leaving out 9 leaves 2.
        assertEquals(4, SkatCardRules.countSuitCards(HAND, 5, HERZ, 10, false));
        assertEquals(3, SkatCardRules.countSuitCards(HAND, 1, HERZ, 10, false));
        assertEquals(2, SkatCardRules.countOtherSuitCards(HAND, 1, HERZ, 10, false, 9));
        assertEquals(4, SkatCardRules.countSuitsPresent(HAND, 10));
        assertEquals(3, SkatCardRules.countSuitsPresent(new int[]{0, 9, 15, 27, 5, 6}, 5));
        // HAND holds three Ass cards: 9, 21 and 27.
        assertEquals(3, SkatCardRules.countAsse(table(HAND), 1, 10));
        assertEquals(1, SkatCardRules.countTrumpsInHand(table(HAND), GRAND, 10, false, 6, 9));
        assertEquals(3, SkatCardRules.countTrumpsAllSuits(table(HAND), GRAND, 10, false, 6, 9));
    }

    @Test
    public void lookupHelpers() {
        // Suit games give their suit number, Grand and Ramsch give 0 and an unknown code gives -1.
        // Null gives 4, or 3 when the flag is set.
        assertEquals(1, SkatCardRules.getGameSuit(EICHEL, false));
        assertEquals(4, SkatCardRules.getGameSuit(SCHELL, false));
        assertEquals(0, SkatCardRules.getGameSuit(GRAND, false));
        assertEquals(0, SkatCardRules.getGameSuit(RAMSCH, false));
        assertEquals(4, SkatCardRules.getGameSuit(NULL, false));
        assertEquals(3, SkatCardRules.getGameSuit(NULL, true));
        assertEquals(-1, SkatCardRules.getGameSuit(70, false));

        // For Grand and suit 3 the König slot is card 23, and game code 6 has none.
        assertEquals(23, SkatCardRules.getKoenigSlot(GRAND, 3));
        assertEquals(-1, SkatCardRules.getKoenigSlot(6, 3));
        // HAND holds Ober 1, so the Grand check finds an Ober, while game code 2 does not.
        assertTrue(SkatCardRules.hasOber(HAND, GRAND, 10, 1));
        assertFalse(SkatCardRules.hasOber(HAND, 2, 10, 1));

        assertEquals("Eichel", SkatCardRules.getSuitName(1));
        assertEquals("Schell", SkatCardRules.getSuitName(4));
        assertEquals("Trumpf", SkatCardRules.getSuitName(5));
        assertEquals("<unknown>", SkatCardRules.getSuitName(0));

        // Modes 0 to 3 give 172, 149, 150 and 151 for a base of 100, and mode 4 gives 1.
        assertEquals(172, SkatCardRules.computeImageSize(100, 0));
        assertEquals(149, SkatCardRules.computeImageSize(100, 1));
        assertEquals(150, SkatCardRules.computeImageSize(100, 2));
        assertEquals(151, SkatCardRules.computeImageSize(100, 3));
        assertEquals(1, SkatCardRules.computeImageSize(100, 4));
    }

    /**
     * True when the card id is anywhere in the array, index 0 included.
     */
    private static boolean has(int[] deck, int card) {
        return Arrays.stream(deck).anyMatch(c -> c == card);
    }

    @Test
    public void skatCardsAreHiddenOnlyFromTheDealer() {
        int[] order = SkatConstants.allCardOrder.clone();
        int[][] hands = table(HAND);
        // Player 1 has played 13 and player 2 has played 20, and s1 and s2 are the two skat cards.
        int[][] played = {null, {0, 13}, {0, 20}, {0, 0}};
        int s1 = 30, s2 = 31;

        // When the first and seventh arguments are both 2, s1 is left out unless the flag is set.
        // Player 1, or 0 paired with 0, keeps the skat cards in the deck.
        assertFalse(has(SkatCardRules.buildPlayDeck(2, hands, 10, played, s1, s2, 2, false, false), s1));
        assertTrue(has(SkatCardRules.buildPlayDeck(2, hands, 10, played, s1, s2, 2, true, false), s2));
        assertTrue(has(SkatCardRules.buildPlayDeck(1, hands, 10, played, s1, s2, 2, false, false), s1));
        assertTrue(has(SkatCardRules.buildPlayDeck(0, hands, 10, played, s1, s2, 0, false, false), s1));
        // buildHandDeck leaves s2 out when the first and sixth arguments match.
        assertFalse(has(SkatCardRules.buildHandDeck(3, 10, hands, s1, s2, 3, false), s2));
        assertTrue(has(SkatCardRules.buildHandDeck(3, 10, hands, s1, s2, 1, false), s2));
        // An empty hand never contains either skat card.
        int[] empty = SkatCardRules.createEmptyHand(10, hands, s1, s2);
        assertFalse(has(empty, s1) || has(empty, s2));
        // allCardOrder must be unchanged, so the builders work on copies of the shared order.
        assertArrayEquals(order, SkatConstants.allCardOrder);

        // isCardAvailable follows the same rule for the skat card. A card already played, like 20,
        // is never available.
        assertFalse(SkatCardRules.isCardAvailable(s1, 2, played, s1, s2, 2, false));
        assertTrue(SkatCardRules.isCardAvailable(s1, 2, played, s1, s2, 2, true));
        assertTrue(SkatCardRules.isCardAvailable(s1, 1, played, s1, s2, 2, false));
        assertFalse(SkatCardRules.isCardAvailable(20, 1, played, s1, s2, 2, false));
        // containsInHand looks only at the given player's row, and player 2's row is empty.
        assertTrue(SkatCardRules.containsInHand(27, 1, hands));
        assertFalse(SkatCardRules.containsInHand(27, 2, hands));
    }
}
