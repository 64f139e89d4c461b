package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Defines.Angles;

/**
 * The ways an angle can be written, one per angle model.
 */
public enum DAType
{
    DecimalDegrees,
    DegreesMinutes,
    DegreesMinutesSeconds,
    Radians,
    Gradians,
}
