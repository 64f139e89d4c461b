package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Utils.Angles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Defines.Angles.DAType;

import org.junit.Test;

public class AngleUtilsTest {

    private static double[] numbers(String text) {
        String[] pieces = text.replaceFirst("^[^0-9.-]+", "").split("[^0-9.-]+");
        double[] result = new double[pieces.length];
        for (int i = 0; i < pieces.length; i++) result[i] = Double.parseDouble(pieces[i]);
        return result;
    }

    @Test
    public void dmsBelowOneDegreeKeepsItsSign() {
        assertEquals(-0.51, Double.parseDouble(AngleUtils.convert(DAType.DegreesMinutesSeconds, DAType.DecimalDegrees, "-0° 30' 36\"")), 1e-12);
    }

    @Test
    public void decimalDegreesSplitIntoDegreesMinutesSeconds() {
        double[] dms = numbers(AngleUtils.convert(DAType.DecimalDegrees, DAType.DegreesMinutesSeconds, "12.5125"));
        assertEquals(12, dms[0], 0);
        assertEquals(30, dms[1], 0);
        assertEquals(45, dms[2], 1e-6);
    }

    @Test
    public void degreesMinutesReachRadiansAndGradians() {
        assertEquals(Math.PI / 2, Double.parseDouble(AngleUtils.convert(DAType.DegreesMinutes, DAType.Radians, "89° 60'")), 1e-12);
        assertEquals(90, Double.parseDouble(AngleUtils.convert(DAType.Gradians, DAType.DecimalDegrees, "100")), 1e-12);
    }

    @Test
    public void unreadableAngleGivesNull() {
        assertNull(AngleUtils.convert(DAType.DecimalDegrees, DAType.Radians, "12°30'"));
        assertNull(AngleUtils.convert(DAType.DegreesMinutesSeconds, DAType.Radians, "°'"));
    }
}
