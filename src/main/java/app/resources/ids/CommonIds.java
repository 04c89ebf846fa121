/*
 * Holds two integer identifiers, inlined into callers as compile-time constants.
 */
package app.resources.ids;

public final class CommonIds {
    public static final int primary = 2131361794;
    public static final int secondary = 2131361821;
}
