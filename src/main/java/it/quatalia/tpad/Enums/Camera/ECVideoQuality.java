/*
 * Camera video quality levels, LOW or HIGH, plus UNKNOWN.
 */
package it.quatalia.tpad.Enums.Camera;

public enum ECVideoQuality {
    UNKNOWN,
    LOW,
    HIGH;

    /**
     * Returns a fresh array in declaration order.
     */
    public static ECVideoQuality[] getAll(){
        return new ECVideoQuality[]{
                ECVideoQuality.UNKNOWN,
                ECVideoQuality.LOW,
                ECVideoQuality.HIGH,
        };
    }
}
