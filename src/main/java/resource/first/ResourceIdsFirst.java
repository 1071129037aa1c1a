/*
 * Exposes a single int constant through an abstract holder class.
 */
package resource.first;

public abstract class ResourceIdsFirst {
    /**
     * As a constant expression, this value is inlined into every class that reads it.
     */
    public static final int resourceId = 2131297239;
}
