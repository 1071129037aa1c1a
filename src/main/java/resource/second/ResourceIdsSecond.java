/*
 * Holds one int constant in an abstract class with no instances.
 */
package resource.second;

public abstract class ResourceIdsSecond {
    /**
     * Referencing classes compile this literal in, so they need recompiling after it changes.
     */
    public static final int resourceId = 2131297242;
}
