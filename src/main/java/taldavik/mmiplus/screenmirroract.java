/*
 * Declares an empty public class, with no fields or methods at all.
 */
package taldavik.mmiplus;

public class screenmirroract {
}
