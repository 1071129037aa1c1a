/*
 * Static helpers for card ids of a 32-card Skat-style deck. Hands are int arrays indexed from 1,
 * and the position loops never read slot 0. getCardSuitWithTrump gives each id a group 1..4, or 5
 * when the game type makes it trump, and getCardValue ranks ids for a game and a led suit; the
 * counting, sorting and highest-card methods build on these two. The has... and get...Slot methods
 * turn a game index 1..4, with 5 resolved through a second argument, into fixed ids. Id lists and
 * game constants come from SkatConstants, and list lookups go through AppLog.contains. The class
 * has no fields, but sortCards rewrites the row it is given.
 */
package de.drararia.skatamstammtischlib;

import app.skat.AppLog;

/**
 * Abstract and made only of static methods, so it cannot be instantiated directly and is called
 * through the class name.
 */
public abstract class SkatCardRules {

    /**
     * Looks for the same id that getAssSlot returns: game 1..4 maps to 9 + 6 * (suit - 1), that is
     * 9, 15, 21 or 27. Game 5 takes its suit from spielstufe first. Any other value, even after
     * that step, gives false.
     */
    public static boolean hasAss(int player, int game, int spielstufe, int[][] playerCards, int len) {
        if (game == 5) {
            game = spielstufe;
        }
        boolean found = false;
        // The four checks are independent, and at most one can match because game holds a single
        // value.
        if (game == 1 && containsCard(playerCards[player], 9, len)) found = true;
        if (game == 2 && containsCard(playerCards[player], 15, len)) found = true;
        if (game == 3 && containsCard(playerCards[player], 21, len)) found = true;
        if (game == 4 && containsCard(playerCards[player], 27, len)) found = true;
        return found;
    }

    public static boolean hasObers(int[] cards, int game, int len, int trumpf) {
        return hasOber(cards, game, len, trumpf);
    }

    /**
     * Scans positions 1..len only, so len must not exceed cards.length - 1. Zero entries are
     * skipped, so a search for card 0 is always false. Duplicates don't matter, since any match
     * sets found and nothing clears it.
     */
    public static boolean containsCard(int[] cards, int card, int len) {
        boolean found = false;
        for (int i = 1; i < 1 + len; i++) {
            if (cards[i] != 0) {
                if (cards[i] == card) found = true;
            }
        }
        return found;
    }

    /**
     * Looks for id 11 + 6 * (suit - 1), the ids getKoenigSlot returns. Game 5 is replaced by
     * trumpf first, so hasKoenig(cards, 5, len, 2) looks for 17.
     */
    public static boolean hasKoenig(int[] cards, int game, int len, int trumpf) {
        if (game == 5) {
            game = trumpf;
        }
        boolean found = false;
        if (game == 1 && containsCard(cards, 11, len)) found = true;
        if (game == 2 && containsCard(cards, 17, len)) found = true;
        if (game == 3 && containsCard(cards, 23, len)) found = true;
        if (game == 4 && containsCard(cards, 29, len)) found = true;
        return found;
    }

    /**
     * Looks for id 12 + 6 * (suit - 1), matching getNeunSlot. For example, game 5 with spielstufe
     * 4 checks for 30. Any other game gives false.
     */
    public static boolean hasNeun(int player, int game, int spielstufe, int[][] playerCards, int len) {
        if (game == 5) {
            game = spielstufe;
        }
        boolean found = false;
        if (game == 1 && containsCard(playerCards[player], 12, len)) found = true;
        if (game == 2 && containsCard(playerCards[player], 18, len)) found = true;
        if (game == 3 && containsCard(playerCards[player], 24, len)) found = true;
        if (game == 4 && containsCard(playerCards[player], 30, len)) found = true;
        return found;
    }

    /**
     * Here the ids 1..4 stand one per suit, so game 3 tests for id 3, which agrees with
     * getOberSlot. Game 5 is resolved through trumpf first.
     */
    public static boolean hasOber(int[] cards, int game, int len, int trumpf) {
        if (game == 5) {
            game = trumpf;
        }
        boolean found = false;
        if (game == 1 && containsCard(cards, 1, len)) found = true;
        if (game == 2 && containsCard(cards, 2, len)) found = true;
        if (game == 3 && containsCard(cards, 3, len)) found = true;
        if (game == 4 && containsCard(cards, 4, len)) found = true;
        return found;
    }

    /**
     * Looks for id 14 + 6 * (suit - 1), matching getSiebenSlot. For example, game 2 checks for 20.
     */
    public static boolean hasSieben(int player, int game, int spielstufe, int[][] playerCards, int len) {
        if (game == 5) {
            game = spielstufe;
        }
        boolean found = false;
        if (game == 1 && containsCard(playerCards[player], 14, len)) found = true;
        if (game == 2 && containsCard(playerCards[player], 20, len)) found = true;
        if (game == 3 && containsCard(playerCards[player], 26, len)) found = true;
        if (game == 4 && containsCard(playerCards[player], 32, len)) found = true;
        return found;
    }

    /**
     * Looks for id 10 + 6 * (suit - 1), matching getTenSlot. For example, game 5 with spielstufe 3
     * checks for 22.
     */
    public static boolean hasZehn(int player, int game, int spielstufe, int[][] playerCards, int len) {
        if (game == 5) game = spielstufe;
        boolean val = false;
        if (game == 1 && containsCard(playerCards[player], 10, len)) val = true;
        if (game == 2 && containsCard(playerCards[player], 16, len)) val = true;
        if (game == 3 && containsCard(playerCards[player], 22, len)) val = true;
        if (game == 4 && containsCard(playerCards[player], 28, len)) val = true;
        return val;
    }

    /**
     * Counts positions 1..len whose group under spielstufe equals cardGroup; passing 5 counts
     * trumps. Unlike containsCard, zero entries are not skipped, so they are counted whenever
     * their group matches.
     */
    public static int countSuitCards(int[] playerCards, int cardGroup, int spielstufe, int len, boolean split) {
        int c = 0;
        for (int cardIdx = 0; cardIdx < len; cardIdx++) {
            if (getCardSuitWithTrump(playerCards[cardIdx + 1], spielstufe, split) == cardGroup) ++c;
        }
        return c;
    }

    /**
     * Like countSuitCards, but otherC1 is never counted.
     */
    public static int countOtherSuitCards(int[] playerCards, int cardGroup, int spielstufe, int len, boolean split, int otherC1) {
        int count = 0;
        for (int cardIdx = 0; cardIdx < len; ++cardIdx) {
            int card = playerCards[cardIdx + 1];
            // The skip is by value, so every copy of otherC1 in the row is left out, not just the
            // first.
            if (card == otherC1) continue;
            if (getCardSuitWithTrump(card, spielstufe, split) != cardGroup) continue;
            ++count;
        }
        return count;
    }

    /**
     * Counts cards of cardGroup that bestCard beats. Each card is scored by getCardValue with
     * cardGroup as the led suit, and only strictly lower scores count. So bestCard itself, or any
     * card of equal score, is never counted. The group test always uses split false.
     */
    public static int countWinningCards(int[] cards, int cardGroup, int spielstufe, int bestCard, int len) {
        int count = 0;
        for (int i = 0; i < len; i++) {
            int card = cards[i + 1];
            if (getCardSuitWithTrump(card, spielstufe, false) != cardGroup) continue;
            if (getCardValue(bestCard, spielstufe, cardGroup) > getCardValue(card, spielstufe, cardGroup)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Result is 0..4, one for each group 1..4 with at least one card, with groups read under
     * SkatConstants.trumpSuitIndex. Cards that come out as trump (group 5) add nothing here.
     */
    public static int countSuitsPresent(int[] cards, int len) {
        int count = 0;
        for (int suit = 1; suit <= 4; suit++) {
            if (countSuitCards(cards, suit, SkatConstants.trumpSuitIndex, len, false) > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Passes the whole row with no len bound, unlike containsCard, which reads positions 1..len
     * only.
     */
    public static boolean containsInHand(int card, int player, int[][] playerCards) {
        return AppLog.contains(playerCards[player], card);
    }

    /**
     * A card is unavailable once it appears in availCards rows 1, 2 or 3. For the dealer, when
     * split is false, it is also unavailable if it equals excl1 or excl2. Row 0 of availCards is
     * never examined, and the three row checks run whatever the dealer test gives.
     */
    public static boolean isCardAvailable(int card, int player, int[][] availCards, int excl1, int excl2, int dealer, boolean split) {
        boolean available = true;
        // Both sides of the non-short-circuit & are plain comparisons, so the result is the same
        // as with &&.
        if (dealer == player & !split) {
            if (card == excl1) available = false;
            if (card == excl2) available = false;
        }
        if (AppLog.contains(availCards[1], card)) available = false;
        if (AppLog.contains(availCards[2], card)) available = false;
        if (AppLog.contains(availCards[3], card)) available = false;
        return available;
    }

    /**
     * Returns 11 + 6 * (suit - 1) after resolving game 5. For example, getKoenigSlot(5, 3) gives 23.
     * Values outside 1..4 give -1.
     */
    public static int getKoenigSlot(int game, int spielstufe) {
        if (game == 5) {
            game = spielstufe;
        }
        int v = -1;
        if (game == 4) v = 29;
        if (game == 3) v = 23;
        if (game == 2) v = 17;
        if (game == 1) v = 11;
        return v;
    }

    /**
     * Returns 12 + 6 * (suit - 1) after resolving game 5. For example, getNeunSlot(2, 0) gives 18.
     * Values outside 1..4 give -1.
     */
    public static int getNeunSlot(int game, int spielstufe) {
        if (game == 5) {
            game = spielstufe;
        }
        int v = -1;
        if (game == 4) v = 30;
        if (game == 3) v = 24;
        if (game == 2) v = 18;
        if (game == 1) v = 12;
        return v;
    }

    /**
     * Returns the card's Augen (points) from whichever list holds it; later lists override earlier
     * ones. 0 means no list matched.
     */
    public static int getCardAugen(int card) {
        // Each matching list overwrites augen in this fixed order, so an id in both oberIds and
        // koenigIds yields 4, not 3.
        int augen = 0;
        if (AppLog.contains(SkatConstants.oberIds, card)) augen = 3;
        if (AppLog.contains(SkatConstants.unterIds, card)) augen = 2;
        if (AppLog.contains(SkatConstants.assIds, card)) augen = 11;
        if (AppLog.contains(SkatConstants.zehnIds, card)) augen = 10;
        if (AppLog.contains(SkatConstants.koenigIds, card)) augen = 4;
        return augen;
    }

    /**
     * Returns 14 + 6 * (suit - 1) after resolving game 5. For example, getSiebenSlot(5, 4) gives
     * 32. Values outside 1..4 give -1.
     */
    public static int getSiebenSlot(int game, int spielstufe) {
        if (game == 5) game = spielstufe;
        int v = -1;
        if (game == 4) v = 32;
        if (game == 3) v = 26;
        if (game == 2) v = 20;
        if (game == 1) v = 14;
        return v;
    }


    /**
     * No suit lookup happens: the result is true only when the two ints are equal and split is
     * false. buildHandDeck passes game and dealer here, and buildPlayDeck passes p and dealer.
     */
    public static boolean isSameSuit(int card1, int card2, boolean split) {
        boolean sameSuit = false;
        if (card1 == card2 & !split) {
            sameSuit = true;
        }
        return sameSuit;
    }

    /**
     * idx is a raw array index into the player's row, not a 0-based position. The card counts as
     * trump when its group under game is 5.
     */
    public static boolean isTrumpAt(int[][] cards, int player, int idx, int game, boolean split) {
        int card = getCard(cards, player, idx);
        return (getCardSuitWithTrump(card, game, split) == 5);
    }

    // ---- Diverse Hilfsfunktionen ----

    public static int getTenSlot(int game, int spielstufe) {
        if (game == 5) game = spielstufe;
        int val = -1;
        if (game == 4) val = 28;
        if (game == 3) val = 22;
        if (game == 2) val = 16;
        if (game == 1) val = 10;
        return val;
    }

    /**
     * Fails only when configSpielstufe is below level and both p and mittelhand differ from 1; it
     * then logs at warning and at debug level. When p or mittelhand is 1, it passes whatever the
     * levels are. isUnderBid makes the same test and returns the opposite result.
     */
    public static boolean checkLevel(int level, int p, double versionNumber, int configSpielstufe, int mittelhand) {
        boolean ok = true;
        if ((configSpielstufe < level) & !(p == 1) & !(mittelhand == 1)) {
            ok = false;
            AppLog.logWarning("LEVEL ZU KLEIN Spieler: " + p + " Level " + level + " Version " + versionNumber + " configSpielstufe " + configSpielstufe);
            AppLog.logDebug("EEEEEEE LEVEL ZU KLEIN Spieler: " + p + " Level " + level + " Version " + versionNumber + " configSpielstufe " + configSpielstufe);
        }
        return ok;
    }

    // ---- Diverse Hilfsfunktionen ----

    public static int countTrumpInTricks(int game, int card1, int card2, boolean split) {
        int c = 0;
        if (getCardSuitWithTrump(card1, game, split) == 5) c++;
        if (getCardSuitWithTrump(card2, game, split) == 5) c++;
        return c;
    }

    /**
     * Names groups 1..5, with 5 as Trumpf. Any other value gives <unknown>, including the 0 and -1
     * that getGameSuit can return.
     */
    public static String getSuitNameOf(int suit) {
        String val = "<unknown>";
        if (suit == 5) val = "Trumpf";
        if (suit == 4) val = "Schell";
        if (suit == 3) val = "Herz";
        if (suit == 2) val = "Laub";
        if (suit == 1) val = "Eichel";
        return val;
    }

    public static String getSuitName(int suit) {
        return AppLog.suitName(suit);
    }

    /**
     * Scales nr by a fixed ratio picked by index 0..3 and rounds to the nearest whole number. For
     * example, nr 122 with index 0 gives 122 * 210 / 122 = 210, and nr 140 with index 1 gives 209.
     * Any other index returns 1.
     */
    public static int computeImageSize(double nr, int index) {
        int size = 1;
        if (index == 0) size = (int) Math.round(nr * 210 / 122);
        if (index == 1) size = (int) Math.round(209 * nr / 140);
        if (index == 2) size = (int) Math.round(nr * 210 / 140);
        if (index == 3) size = (int) Math.round(nr * 210 / 139);

        return size;
    }

    /**
     * There is no bounds check, so an out-of-range player or idx throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getCard(int[][] cards, int player, int idx) {
        return cards[player][idx];
    }

    /**
     * Starts from a clone of allCardOrder, so the constant array is never handed to the calls
     * below. It then goes through AppLog.concat with rows 1, 2 and 3 in turn. card1 and card2 go
     * through AppLog.removeCard only when game equals dealer and split is false, which is the
     * isSameSuit test.
     */
    public static int[] buildHandDeck(int game, int len, int[][] playerCards, int card1, int card2, int dealer, boolean split) {
        int[] nullDeck = new int[len];
        int[] hand = SkatConstants.allCardOrder.clone();
        hand = AppLog.concat(hand, playerCards[1]);
        hand = AppLog.concat(hand, playerCards[2]);
        hand = AppLog.concat(hand, playerCards[3]);
        if (isSameSuit(game, dealer, split)) {
            hand = AppLog.removeCard(hand, card1);
            hand = AppLog.removeCard(hand, card2);
        }
        return hand;
    }

    public static int getAchtSlot(int game, int spielstufe) {
        if (game == 5) game = spielstufe;
        int val = -1;
        if (game == 4) val = 31;
        if (game == 3) val = 25;
        if (game == 2) val = 19;
        if (game == 1) val = 13;
        return val;
    }

    /**
     * Same shape as buildHandDeck, but it takes only player p's row, then the dealer's row when
     * midhand is set, then availCards rows 1..3. A p of 0 or less skips both the player's row and
     * the removal step.
     */
    public static int[] buildPlayDeck(int p, int[][] playerCards, int len, int[][] availCards, int card1, int card2, int dealer, boolean split, boolean midhand) {
        int[] nullDeck = new int[len];
        int[] hand = SkatConstants.allCardOrder.clone();

        if (p > 0) {
            hand = AppLog.concat(hand, playerCards[p]);
        }
        // The dealer's row is added only for a positive dealer, so dealer 0 never indexes row 0
        // here.
        if (midhand) {
            if (dealer > 0) {
                hand = AppLog.concat(hand, playerCards[dealer]);
            }
        }
        hand = AppLog.concat(hand, availCards[1]);
        hand = AppLog.concat(hand, availCards[2]);
        hand = AppLog.concat(hand, availCards[3]);
        // card1 and card2 are removed only for a positive p that equals dealer while split is
        // false.
        if (p > 0) {
            if (isSameSuit(p, dealer, split)) {
                hand = AppLog.removeCard(hand, card1);
                hand = AppLog.removeCard(hand, card2);
            }
        }
        return hand;
    }

    /**
     * For each suit other than trumpSuit, walks the cards from the top in the order given by
     * ranks. Only cards that isCardAvailable still allows for playerIdx are looked at. A held card
     * counts when at least one available card it doesn't hold came before it and those gaps are at
     * least as many as the held cards seen so far. Returns the total over all non-trump suits.
     */
    public static int countSpatzen(int playerIdx, int trumpSuit, int len, int[][] playerCards, int[][] availCards, int excl1, int excl2, int dealer, boolean split) {
        // Indexed by suit 1..4. Slot 0 is never written, and the trump suit's slot stays 0, so the
        // sum covers only non-trump suits.
        int[] spatz = new int[5];
        for (int trickSuit = 1; trickSuit <= 4; trickSuit++) {
            if (trickSuit != trumpSuit) {
                if (playerIdx == 1) AppLog.logDebug("AnzSpatz Farbe ---------: " + trickSuit);
                // The walk order within a suit. Entries above 8 are offsets in the suit's block of
                // six ids, and entry 1 becomes the suit's id among 1..4.
                int[] ranks = {9, 10, 11, 1, 12, 13, 14};
                int gaps = 0;
                int haveCount = 0;
                for (int r = 0; r < 7; r++) {
                    int rank = ranks[r];
                    int card;
                    // Ids up to 8 are laid out one per suit, so rank 1 in suit 3 gives 1 + 2 = 3.
                    // Higher ranks use blocks of six, so rank 10 in suit 3 gives 10 + 12 = 22.
                    if (rank <= 8) {
                        card = rank + (trickSuit - 1);
                    } else {
                        card = rank + ((trickSuit - 1) * 6);
                    }
                    if (isCardAvailable(card, playerIdx, availCards, excl1, excl2, dealer, split)) {
                        if (containsCard(playerCards[playerIdx], card, len)) {
                            // For example, take one suit where every card is available and the
                            // hand holds 10 and 12. 9 is missing, so gaps is 1. 10 is held and 1
                            // >= 0, so it counts and haveCount becomes 1. 11 and 1 are missing, so
                            // gaps is 3. 12 is held and 3 >= 1, so it counts. The suit adds 2. A
                            // card held before any gap never counts.
                            if (gaps > 0 & gaps >= haveCount) {
                                spatz[trickSuit]++;
                            }
                            haveCount++;
                        } else {
                            gaps++;
                        }
                    }
                }
            }
            // This line runs for every suit, including the trump suit, whose logged count is
            // always 0.
            if (playerIdx == 1) AppLog.logDebug("AnzSpatz AnzSpatz[" + trickSuit + "]: " + spatz[trickSuit]);
        }
        return spatz[1] + spatz[2] + spatz[3] + spatz[4];
    }

    /**
     * Same as buildHandDeck, except that card1 and card2 are always removed and no game or dealer
     * test applies.
     */
    public static int[] createEmptyHand(int len, int[][] playerCards, int card1, int card2) {
        int[] nullDeck = new int[len];
        int[] hand = SkatConstants.allCardOrder.clone();
        hand = AppLog.concat(hand, playerCards[1]);
        hand = AppLog.concat(hand, playerCards[2]);
        hand = AppLog.concat(hand, playerCards[3]);
        hand = AppLog.removeCard(hand, card1);
        hand = AppLog.removeCard(hand, card2);
        return hand;
    }

    /**
     * Adds the trumps in rows 2 and 3 and in card1 and card2. Player 1's row is left out, unlike
     * in countTrumpsAllSuits. trumpSuit serves as the game value for getCardSuitWithTrump.
     */
    public static int countTrumpsInHand(int[][] playerCards, int trumpSuit, int len, boolean split, int card1, int card2) {
        int count = 0;
        count = count + countPlayerTrumps(playerCards, 2, trumpSuit, len, split);
        count = count + countPlayerTrumps(playerCards, 3, trumpSuit, len, split);
        count = count + countTrumpInTricks(trumpSuit, card1, card2, split);
        return count;
    }

    /**
     * Maps a game type to a suit index 1..4, to 0 for the types listed as having none, and to -1
     * for anything not listed. nullLevelId and passSentinel are tested before the switch, so their
     * result wins even if they equal one of the case values.
     */
    public static int getGameSuit(int spieltyp, boolean splitminor) {
        int val;
        if (spieltyp == SkatConstants.nullLevelId) {
            // For the null game type, splitminor picks 3 and otherwise 4.
            if (splitminor) {
                val = 3;
            } else {
                val = 4;
            }
            return val;
        }
        if (spieltyp == SkatConstants.passSentinel) return 0;
        // For example, 53 and 57 give 3, 66 gives 2, and 5, 25, 60 and 69 give 0.
        switch (spieltyp) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return 3;
            case 4:
                return 4;
            case 5:
                return 0;
            default:
                switch (spieltyp) {
                    case 21:
                        return 1;
                    case 22:
                        return 2;
                    case 23:
                        return 3;
                    case 24:
                        return 4;
                    case 25:
                        return 0;
                    default:
                        switch (spieltyp) {
                            case 51:
                            case 55:
                                return 1;
                            case 52:
                            case 56:
                                return 2;
                            case 53:
                            case 57:
                                return 3;
                            case 54:
                            case 58:
                                return 4;
                            default:
                                switch (spieltyp) {
                                    case 60:
                                    case 69:
                                        return 0;
                                    case 61:
                                    case 65:
                                        return 1;
                                    case 62:
                                    case 66:
                                        return 2;
                                    case 63:
                                    case 67:
                                        return 3;
                                    case 64:
                                    case 68:
                                        return 4;
                                    default:
                                        // A game type of 0 returns -1 without a warning, and every
                                        // other unlisted value logs one first.
                                        if ((spieltyp != 0) & (spieltyp != SkatConstants.nullLevelId)) {
                                            AppLog.logWarning("getTrumpfFarbe Spiel: " + spieltyp);
                                        }
                                        return -1;
                                }
                        }
                }
        }
    }

    /**
     * Adds the trumps in all three rows and in card1 and card2. For example, 5 + 3 + 2 trumps in
     * the rows and one trump among the two cards give 11.
     */
    public static int countTrumpsAllSuits(int[][] playerCards, int trumpSuit, int len, boolean split, int card1, int card2) {
        int count = 0;
        count = count + countPlayerTrumps(playerCards, 1, trumpSuit, len, split);
        count = count + countPlayerTrumps(playerCards, 2, trumpSuit, len, split);
        count = count + countPlayerTrumps(playerCards, 3, trumpSuit, len, split);
        count = count + countTrumpInTricks(trumpSuit, card1, card2, split);
        return count;
    }

    /**
     * Sorts positions 1..len of the player's row in place, highest key first, by selection. A
     * position holding 0 is left as it is. Each nonzero position, from left to right, takes the
     * best unplaced card, so the nonzero cards fill the nonzero positions. spielstufe 10 is sorted
     * as trumpSuitIndex.
     */
    public static void sortCards(int[][] cart, int player, int spielstufe, int art, int len) {
        if (spielstufe == 10) {
            spielstufe = SkatConstants.trumpSuitIndex;
        }

        // A working copy sized roundLimit + 1, so len must not exceed roundLimit. A placed card is
        // set to -1 here, so the inner loop skips it from then on.
        int[] sort = new int[SkatConstants.roundLimit + 1];
        for (int pos = 1; pos < len + 1; pos++) {
            sort[pos] = cart[player][pos];
        }

        // each position takes the remaining card with the highest sort key
        int kk = 0;
        int maxWert = 0;
        int maxSort = 0;
        while (kk < len) {
            kk++;
            // This reads the position's value before this loop writes to it, because position kk
            // is first written in this same pass.
            if (cart[player][kk] > 0) {
                // Starts far below any key, so the first unplaced card always becomes the
                // candidate.
                long max = -100000000;
                for (int n = 1; n < len + 1; n++) {
                    if (sort[n] > 0) {
                        int sortaugen = getCardAugen(sort[n]);

                        int sortfarbe = getCardSuit(sort[n], spielstufe);
                        int sortrank = getCardValue(sort[n], spielstufe, 0);

                        // Non-trump groups are inverted, so group 1 sorts above group 4, while
                        // trump keeps 5 and stays on top.
                        if (sortfarbe != 5) sortfarbe = 5 - sortfarbe;
                        // For art 1 and the listed game types, these switches replace the default
                        // order. Groups a switch doesn't name keep 5 - group. In the first block,
                        // groups 2 and 3 keep their own numbers, so group 3 now sorts above group
                        // 2, the reverse of the default.
                        if (art == 1) {
                            if ((spielstufe == SkatConstants.nullLevelId) | (spielstufe == 51) | (spielstufe == SkatConstants.passSentinel) | (spielstufe == SkatConstants.trumpSuitIndex)) {
                                switch (getCardSuit(sort[n], spielstufe)) {
                                    case 5:
                                        sortfarbe = 5;
                                        break;
                                    case 4:
                                        sortfarbe = 1;
                                        break;
                                    case 3:
                                        sortfarbe = 3;
                                        break;
                                    case 2:
                                        sortfarbe = 2;
                                        break;
                                    case 1:
                                        sortfarbe = 4;
                                        break;
                                }
                            }
                            // For 52, group 3 maps to 4 and leads the non-trump cards, and group 4
                            // maps to 1 and comes last.
                            if (spielstufe == 52) {
                                switch (getCardSuit(sort[n], spielstufe)) {
                                    case 5:
                                        sortfarbe = 5;
                                        break;
                                    case 4:
                                        sortfarbe = 1;
                                        break;
                                    case 3:
                                        sortfarbe = 4;
                                        break;
                                    case 1:
                                        sortfarbe = 3;
                                        break;
                                }
                            }
                            if (spielstufe == 53) {
                                switch (getCardSuit(sort[n], spielstufe)) {
                                    case 5:
                                        sortfarbe = 5;
                                        break;
                                    case 4:
                                        sortfarbe = 3;
                                        break;
                                    case 2:
                                        sortfarbe = 2;
                                        break;
                                    case 1:
                                        sortfarbe = 4;
                                        break;
                                }
                            }
                            if (spielstufe == 54) {
                                switch (getCardSuit(sort[n], spielstufe)) {
                                    case 5:
                                        sortfarbe = 5;
                                        break;
                                    case 3:
                                        sortfarbe = 3;
                                        break;
                                    case 2:
                                        sortfarbe = 2;
                                        break;
                                    case 1:
                                        sortfarbe = 4;
                                        break;
                                }
                            }

                            sortrank = getCardValue(sort[n], spielstufe, 0);
                        }
                        // The factors keep the fields from mixing: rank values stay under 100, so
                        // rank * 10000 < 1000000. The Augen are at most 11, so 1100 < 10000.
                        // Subtracting the id breaks ties in favour of the lower id while ids stay
                        // under 100. For example, group 5, rank 29, Augen 0, id 1 gives 5290000 -
                        // 1.
                        int sortkompl = sortfarbe * 1000000 + sortrank * 10000 + sortaugen * 100;

                        // Because of the strict comparison, the first position wins among equal
                        // adjusted keys, which can only happen for duplicate ids.
                        if ((sortkompl - sort[n]) > max) {
                            max = sortkompl - sort[n];
                            maxWert = sort[n];
                            maxSort = n;
                        }
                    }
                }
                cart[player][kk] = maxWert;
                sort[maxSort] = -1;
            }
        }

        AppLog.logDebug("funccard Sort Ende");
    }

    /**
     * Counts positions 1..len whose id is in achtIds. countNeunen and countSieben follow the same
     * pattern, each with its own list.
     */
    public static int countAchten(int[][] playerCards, int player, int len) {
        int count = 0;

        for (int pos = 1; pos < len + 1; pos++) {
            if (AppLog.contains(SkatConstants.achtIds, playerCards[player][pos]))
                count++;
        }
        return count;
    }

    /**
     * Makes the same test as checkLevel and returns the opposite result, without logging anything.
     */
    public static boolean isUnderBid(int level, int p, double versionNumber, int configSpielstufe, int mittelhand) {
        boolean underBid = false;
        if ((configSpielstufe < level) & !(p == 1) & !(mittelhand == 1)) {
            underBid = true;
        }
        return underBid;
    }

    public static int countAsse(int[][] playerCards, int player, int len) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            // Counts cards whose getCardAugen value is 11, that is, ids in assIds.
            if (getCardAugen(playerCards[player][pos]) == 11)
                count++;
        }
        return count;
    }

    /**
     * Counts cards worth 11 Augen that are not trump, reading the group under spielstufe + 50. For
     * example, spielstufe 3 tests the groups under game type 53.
     */
    public static int countAsseNotTrump(int[][] playerCards, int player, int spielstufe, int len) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            int card = playerCards[player][pos];
            if (getCardAugen(card) == 11 && getCardSuit(card, spielstufe + 50) != 5) count++;
        }
        return count;
    }

    public static int countNeunen(int[][] playerCards, int player, int len) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            if (AppLog.contains(SkatConstants.neunIds, playerCards[player][pos]))
                count++;
        }
        return count;
    }

    public static int countSieben(int[][] playerCards, int player, int len) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            if (AppLog.contains(SkatConstants.siebenIds, playerCards[player][pos]))
                count++;
        }
        return count;
    }

    /**
     * Counts group-5 cards in positions 1..len, using trumpSuit as the game. countTrumps does the
     * same with the player and game arguments in the other order.
     */
    public static int countPlayerTrumps(int[][] playerCards, int player, int trumpSuit, int len, boolean split) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            if (getCardSuitWithTrump(playerCards[player][pos], trumpSuit, split) == 5)
                count++;
        }
        return count;
    }

    /**
     * Matches on Augen 2, not on unterIds, so an id also held in assIds, zehnIds or koenigIds gets
     * a later Augen value and is not counted.
     */
    public static int countUnter(int[][] playerCards, int player, int len) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            if (getCardAugen(playerCards[player][pos]) == 2)
                count++;
        }
        return count;
    }

    /**
     * Matches on Augen 10, so an id also in koenigIds gets 4 instead and is not counted.
     */
    public static int countRankTen(int[][] playerCards, int player, int len) {
        int count = 0;
        for (int pos = 1; pos < len + 1; pos++) {
            if (getCardAugen(playerCards[player][pos]) == 10) count++;
        }
        return count;
    }

    /**
     * Returns 9 + 6 * (suit - 1) after resolving game 5. For example, getAssSlot(3, 0) gives 21.
     * Values outside 1..4 give -1.
     */
    public static int getAssSlot(int game, int spielstufe) {
        if (game == 5) game = spielstufe;
        int val = -1;
        if (game == 4) val = 27;
        if (game == 3) val = 21;
        if (game == 2) val = 15;
        if (game == 1) val = 9;
        return val;
    }

    /**
     * Returns 4 + suit after resolving game 5, so the ids are 5..8, one per suit. Values outside
     * 1..4 give -1.
     */
    public static int getUnterSlot(int game, int spielstufe) {
        if (game == 5) game = spielstufe;
        int val = -1;
        if (game == 4) val = 8;
        if (game == 3) val = 7;
        if (game == 2) val = 6;
        if (game == 1) val = 5;
        return val;
    }


    /**
     * Returns the suit itself after resolving game 5, so the ids are 1..4. Values outside 1..4
     * give -1.
     */
    public static int getOberSlot(int game, int spielstufe) {
        if (game == 5) game = spielstufe;
        int val = -1;
        if (game == 4) val = 4;
        if (game == 3) val = 3;
        if (game == 2) val = 2;
        if (game == 1) val = 1;
        return val;
    }

    /**
     * Fixes splitminor to false, which only changes the outcome for the null game type inside
     * getGameSuit.
     */
    public static int getCardSuit(int card, int spielstufe) {
        return getCardSuitWithTrump(card, spielstufe, false);
    }

    /**
     * Returns 1..4 for a plain group, 5 for trump, and 0 when no suit list and no id 1..8 matches.
     * splitminor is used only to pass on to getGameSuit.
     */
    public static int getCardSuitWithTrump(int card, int spielstufe, boolean splitminor) {
        int val = 0;
        // Id n and id n + 4 go to group n for n = 1..4. The checks run in order and overwrite each
        // other, so an id found in two suit lists takes the higher group.
        if (AppLog.contains(SkatConstants.suit1Ids, card) | (card == 1) | (card == 5)) val = 1;
        if (AppLog.contains(SkatConstants.suit2Ids, card) | (card == 2) | (card == 6)) {
            val = 2;
        }
        if (AppLog.contains(SkatConstants.suit3Ids, card) | (card == 3) | (card == 7)) {
            val = 3;
        }
        if (AppLog.contains(SkatConstants.suit4Ids, card) | (card == 4) | (card == 8)) {
            val = 4;
        }

        // Only bonus or pass games can turn a card into trump, reported as 5. Spielstufe 0 skips
        // the per-suit promotion, so only unterIds and the Ober rule apply there.
        if (AppLog.contains(SkatConstants.allBonusIds, spielstufe) | (spielstufe == SkatConstants.passSentinel))
        {
            // In every bonus or pass game, unterIds cards become trump before the game suit is
            // even looked at.
            if (AppLog.contains(SkatConstants.unterIds, card)) val = 5;
            // When getGameSuit gives 0 or -1, no suit list matches below, so only the Unter and
            // Ober rules can promote a card.
            int suit = getGameSuit(spielstufe, splitminor);
            // An oberIds card becomes trump only when its id equals the game suit and the game
            // is in trumpFullIds.
            if (AppLog.contains(SkatConstants.oberIds, card) && suit == card & AppLog.contains(SkatConstants.trumpFullIds, spielstufe))
                val = 5;
            if (spielstufe != 0) {
                if (suit == 1 & AppLog.contains(SkatConstants.suit1Ids, card)) val = 5;
                if (suit == 2 & AppLog.contains(SkatConstants.suit2Ids, card)) val = 5;
                if (suit == 3 & AppLog.contains(SkatConstants.suit3Ids, card)) val = 5;
                // Suit 4 returns at once while suits 1..3 set val. The effect is the same, because
                // nothing after this block changes val.
                if ((suit == 4) & AppLog.contains(SkatConstants.suit4Ids, card)) return 5;
            }
        }
        return val;
    }

    /**
     * Fixes splitminor to false.
     */
    private static int getCardValue(int card, int spielstufe, int farbarg) {
        return getCardValue(card, spielstufe, farbarg, false);
    }

    /**
     * Higher values mean stronger cards. A null game without splitminor uses a separate scheme
     * keyed by id list and ledSuit. Every other game gives ids 1..8 fixed top scores, then applies
     * the ledSuit block and the trump block, then an Ober override in bonus or pass games.
     */
    public static int getCardValue(int card, int spielstufe, int ledSuit, boolean splitminor) {
        int val = 0;
        // In this branch a card scores base plus 1..8 by which id list holds it. Base becomes 10
        // when the card's group equals ledSuit, so every card of that group outranks every other
        // card. If an id sits in several lists, the later list decides.
        if ((spielstufe == SkatConstants.nullLevelId) & !splitminor) {
            int base = 0;
            // For example, an Ass of the led group scores 18, while an Ass of another group scores
            // 8, which is below a led-group Sieben at 11.
            if (getCardSuitWithTrump(card, SkatConstants.nullLevelId, splitminor) == ledSuit) base = 10;
            if (AppLog.contains(SkatConstants.siebenIds, card)) val = base + 1;
            if (AppLog.contains(SkatConstants.achtIds, card)) val = base + 2;
            if (AppLog.contains(SkatConstants.neunIds, card)) val = base + 3;
            if (AppLog.contains(SkatConstants.zehnIds, card)) val = base + 4;

            if (AppLog.contains(SkatConstants.unterIds, card)) val = base + 5;
            if (AppLog.contains(SkatConstants.oberIds, card)) val = base + 6;
            if (AppLog.contains(SkatConstants.koenigIds, card)) val = base + 7;
            if (AppLog.contains(SkatConstants.assIds, card)) val = base + 8;

            return val;

        }
        int trumpSuit;
        if (spielstufe == 0) {
            trumpSuit = -1;
        } else {
            trumpSuit = getGameSuit(spielstufe, splitminor);
        }
        // Ids 1..8 score 30 - card, so id 1 scores 29 and id 8 scores 22. No suit rule below can
        // reach 22, so these stay on top unless the Ober block at the end replaces them.
        if ((card >= 1) & (card <= 8)) val = 30 - card;
        else val = 1;
        // Cards of the group named by ledSuit score in single digits. For example, card 9 scores
        // 19 - 9 = 10 and card 14 scores 18 - 14 = 4. Ids outside every block keep 1.
        if ((ledSuit == SkatConstants.suitIndex1) & (card >= 12) & (card <= 14)) val = 18 - card;
        if ((ledSuit == SkatConstants.suitIndex1) & (card >= 9) & (card <= 11)) val = 19 - card;
        if ((ledSuit == SkatConstants.suitIndex2) & (card >= 18) & (card <= 20)) val = 24 - card;
        if ((ledSuit == SkatConstants.suitIndex2) & (card >= 15) & (card <= 17)) val = 25 - card;
        if ((ledSuit == SkatConstants.suitIndex3) & (card >= 24) & (card <= 26)) val = 30 - card;
        if ((ledSuit == SkatConstants.suitIndex3) & (card >= 21) & (card <= 23)) val = 31 - card;
        if ((ledSuit == SkatConstants.suitIndex4) & (card >= 30) & (card <= 32)) val = 36 - card;
        if ((ledSuit == SkatConstants.suitIndex4) & (card >= 27) & (card <= 29)) val = 37 - card;

        // The trump suit uses the same pattern shifted up by 10 and runs after the ledSuit lines,
        // so it wins. For example, card 9 scores 29 - 9 = 20 as trump instead of 10.
        if ((trumpSuit == SkatConstants.suitIndex1) & (card >= 12) & (card <= 14)) val = 28 - card;
        if ((trumpSuit == SkatConstants.suitIndex1) & (card >= 9) & (card <= 11)) val = 29 - card;
        if ((trumpSuit == SkatConstants.suitIndex2) & (card >= 18) & (card <= 20)) val = 34 - card;
        if ((trumpSuit == SkatConstants.suitIndex2) & (card >= 15) & (card <= 17)) val = 35 - card;
        if ((card >= 24) & (trumpSuit == SkatConstants.suitIndex3) & (card <= 26)) val = 40 - card;
        if ((card >= 21) & (trumpSuit == SkatConstants.suitIndex3) & (card <= 23)) val = 41 - card;
        if ((card >= 30) & (trumpSuit == SkatConstants.suitIndex4) & (card <= 32)) val = 46 - card;
        if ((card >= 27) & (trumpSuit == SkatConstants.suitIndex4) & (card <= 29)) val = 47 - card;

        // In bonus or pass games, an oberIds card scores 7 when its id equals ledSuit and 1
        // otherwise. It scores 17 when its id equals the game suit in a trumpFullIds game. This
        // replaces the 30 - card value set above.
        if (AppLog.contains(SkatConstants.allBonusIds, spielstufe) | (spielstufe == SkatConstants.passSentinel)) {
            if (AppLog.contains(SkatConstants.oberIds, card)) {
                if (ledSuit == card) val = 7;
                else val = 1;

                if (AppLog.contains(SkatConstants.trumpFullIds, spielstufe)) {

                    if (trumpSuit == card) val = 17;
                }
            }
        }

        return val;
    }

    /**
     * Scores each nonzero card with ledSuit 0 and keeps the first card with a strictly higher
     * score, so a tie goes to the earlier position. Returns 0 for an empty row, or when no card
     * scores above 0.
     */
    public static int getHighestCard(int player, int[][] playerCards, int spielstufe, int len, boolean splitminor) {
        int highestCard = 0;
        int cardValue = 0;
        for (int i = 1; i < len + 1; i++) {
            int card = playerCards[player][i];
            if (card != 0) {
                if (getCardValue(card, spielstufe, 0, splitminor) > cardValue) {
                    cardValue = getCardValue(card, spielstufe, 0, splitminor);
                    highestCard = card;
                }
            }
        }
        return highestCard;
    }

    /**
     * Array form of the other hasZehn. spielstufe 5 takes its suit from farbabg, then 1..4 look
     * for 10 + 6 * (suit - 1).
     */
    public static boolean hasZehn(int[] cards, int spielstufe, int len, int farbabg) {
        if (spielstufe == 5) spielstufe = farbabg;
        boolean found = false;
        if (spielstufe == 1 && containsCard(cards, 10, len)) found = true;
        if (spielstufe == 2 && containsCard(cards, 16, len)) found = true;
        if (spielstufe == 3 && containsCard(cards, 22, len)) found = true;
        if (spielstufe == 4 && containsCard(cards, 28, len)) found = true;
        return found;
    }

    /**
     * Looks for id 13 + 6 * (suit - 1), matching getAchtSlot. For example, spielstufe 5 with
     * farbabg 3 checks for 25.
     */
    public static boolean hasAcht(int player, int spielstufe, int farbabg, int[][] playerCards, int len) {
        if (spielstufe == 5) spielstufe = farbabg;
        boolean found = false;
        if (spielstufe == 1 && containsCard(playerCards[player], 13, len)) found = true;
        if (spielstufe == 2 && containsCard(playerCards[player], 19, len)) found = true;
        if (spielstufe == 3 && containsCard(playerCards[player], 25, len)) found = true;
        if (spielstufe == 4 && containsCard(playerCards[player], 31, len)) found = true;
        return found;
    }

    /**
     * Counts positions 1..len that are not 0, so negative entries count as well.
     */
    public static int countNonZero(int[] cards, int len) {
        int c = 0;
        for (int i = 1; i < len + 1; i++) {
            if (cards[i] != 0) c++;
        }
        return c;
    }

    /**
     * Counts group-5 cards in positions 1..len of the player's row under spielstufe, passing
     * splitminor through to the suit check.
     */
    public static int countTrumps(int[][] playerCards, int spielstufe, int player, int len, boolean splitminor) {
        int c = 0;
        for (int cardIdx = 0; cardIdx < len; cardIdx++) {
            if (getCardSuitWithTrump(playerCards[player][cardIdx + 1], spielstufe, splitminor) == 5)
                ++c;
        }
        return c;
    }

    /**
     * Array form of the other hasAss. spielstufe 5 takes its suit from farbabg, then 1..4 look for
     * 9 + 6 * (suit - 1).
     */
    public static boolean hasAss(int[] cards, int spielstufe, int len, int farbabg) {
        if (spielstufe == 5) spielstufe = farbabg;
        boolean found = false;
        if (spielstufe == 1 && containsCard(cards, 9, len)) found = true;
        if (spielstufe == 2 && containsCard(cards, 15, len)) found = true;
        if (spielstufe == 3 && containsCard(cards, 21, len)) found = true;
        if (spielstufe == 4 && containsCard(cards, 27, len)) found = true;
        return found;

    }
}
