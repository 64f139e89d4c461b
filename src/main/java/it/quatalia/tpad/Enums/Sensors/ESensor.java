/*
 * Built-in sensors the code can name: accelerometer, gyroscope and magnetometer, plus UNKNOWN.
 */
package it.quatalia.tpad.Enums.Sensors;

/**
 * Android Smartphone Builtin Sensor Enum-List
 * */
public enum ESensor {
    UNKNOWN,
    ACCELEROMETER,
    GYROSCOPE,
    MAGNETOMETER
    ;

    /**
     * Builds a new array in declaration order.
     */
    public static ESensor[] getAll() {
        return new ESensor[] {
                ESensor.UNKNOWN,
                ESensor.ACCELEROMETER,
                ESensor.GYROSCOPE,
                ESensor.MAGNETOMETER
        };
    }
}
