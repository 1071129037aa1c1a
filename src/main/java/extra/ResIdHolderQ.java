/*
 * Holds one fixed integer resource id as a public compile-time constant.
 */
package extra;

public abstract class ResIdHolderQ {

    static public final int resId = 2131755129;

}
