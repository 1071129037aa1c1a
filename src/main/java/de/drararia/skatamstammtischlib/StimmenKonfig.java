/*
 * Mutable static defaults; a change applies package-wide until the process ends.
 */
package de.drararia.skatamstammtischlib;

/**
 * The player-2 voices for the female and the male opponent.
 */
public abstract class StimmenKonfig {

    static int frauStimme = 5;
    static int mannStimme = 8;

}
