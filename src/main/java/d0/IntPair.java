/*
 * Mutable holder of two public ints, first and second.
 */
package d0;

public final class IntPair {
    public int first, second;
}
