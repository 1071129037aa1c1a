/*
 * Holds a single integer resource identifier as a public static constant.
 */
package app.resid.core;

public abstract class ResourceIdsCore {

    public static final int titleStringId = 2131297241;

}
