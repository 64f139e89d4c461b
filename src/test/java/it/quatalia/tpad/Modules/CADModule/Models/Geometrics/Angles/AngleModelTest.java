/*
 * Checks the angle models' conversions, each passing through decimal degrees: signed
 * degree-minute-second text, decimal degrees split back into whole degrees and minutes, angles
 * just below zero, and gradians and radians.
 */
package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleModelTest {

    private static final double EPSILON = 1e-9;

    @Test
    public void typedDMSBecomesDecimalDegreesWithItsSign() {
        // 12 + 30/60 + 45/3600 = 12 + 0.5 + 0.0125 = 12.5125; the next form uses spaces instead of
        // the unit signs and a leading minus.
        assertEquals(12.5125, DMSAngleModel.parse("12°30'45\"").toDDAngle().getDecimalDegrees(), EPSILON);
        assertEquals(-12.5125, DMSAngleModel.parse("-12 30 45").toDDAngle().getDecimalDegrees(), EPSILON);
    }

    @Test
    public void decimalDegreesSplitIntoWholeMinutesAndSeconds() {
        DMSAngleModel dms = new DDAngleModel().setDecimalDegrees(-12.5125).toDMSAngle();

        assertEquals(-12, dms.getDegrees());
        assertEquals(30, dms.getMinutes());
        assertEquals(45.0, dms.getSeconds(), 1e-6);
    }

    @Test
    public void aNegativeAngleBelowOneDegreeKeepsItsSignInDegreesAndMinutes() {
        // -0.5 has zero whole degrees, so the sign must be kept in a later field for the round
        // trip to stay negative.
        assertEquals(-0.5, new DDAngleModel().setDecimalDegrees(-0.5).toDMAngle().toDDAngle().getDecimalDegrees(), EPSILON);
        assertEquals(-0.51, new DDAngleModel().setDecimalDegrees(-0.51).toDMSAngle().toDDAngle().getDecimalDegrees(), EPSILON);
    }

    @Test
    public void gradiansAndRadiansGoThroughDecimalDegrees() {
        AngleModel right = new DDAngleModel().setDecimalDegrees(90d);

        // A right angle is 90 degrees, 100 gradians and pi/2 radians.
        assertEquals(100.0, right.toGAngle().toDDAngle().toGAngle().getGradiants(), EPSILON);
        assertEquals(Math.PI / 2, right.toRAngle().getRadians(), EPSILON);
        assertEquals(90.0, new GAngleModel().setGradiants(100d).toRAngle().toDDAngle().getDecimalDegrees(), EPSILON);
    }
}
