/*
 * Holds one fixed integer resource id as a public compile-time constant.
 */
package app.ui.listeners;

public abstract class ResIdHolderP {

    static public final int resId = 2131296907;

}
