/*
 * Checks JKDistance.getDistance on four word pairs to within 0.001, and DoubleUtils.recognize on
 * two spoken number words.
 */
package it.quatalia.gsark.Modules.JaroWinkler;

import static org.junit.Assert.assertEquals;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

import org.junit.Test;

public class JKDistanceTest {

    @Test
    public void matchesPublishedJaroWinklerValues() {
        assertEquals(0.961f, JKDistance.getDistance("MARTHA", "MARHTA"), 0.001f);
        assertEquals(0.840f, JKDistance.getDistance("DWAYNE", "DUANE"), 0.001f);
        assertEquals(0.813f, JKDistance.getDistance("DIXON", "DICKSONX"), 0.001f);
        // Pairs with no letters in common must score exactly 0, hence the zero tolerance.
        assertEquals(0f, JKDistance.getDistance("ABC", "XYZ"), 0f);
    }

    @Test
    public void recognizesSpokenNumberWords() {
        assertEquals(120d, DoubleUtils.recognize("CENTO VENTI"), 1e-9);
    }
}
