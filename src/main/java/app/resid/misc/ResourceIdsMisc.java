/*
 * Holds four integer resource identifiers as public static constants; the class has no behavior.
 */
package app.resid.misc;

public abstract class ResourceIdsMisc {

    public static final int firstButtonStringId = 2131820548;
    public static final int secondButtonStringId = 2131820798;
    public static final int thirdButtonStringId = 2131820810;
    public static final int fourthButtonStringId = 2131820811;

}
