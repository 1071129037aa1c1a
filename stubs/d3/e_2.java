package d3;

/**
 * Stand-in for the outside consent SDK (not served by any registry here): an error of the
 * consent form or update. This stand-in reports none.
 */
public class e_2 {
}
