/*
 * Encodes a satellite elevation mask as a one-byte code after the inherited command bytes. The
 * chosen angle is translated once, in the constructor, and the code is stored in a public field
 * that pack sends as is.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Represents the setting code for mask angle.
 */
public class MaskAngleSetting extends SettingMessageBase {

    /**
     * Enum that contains available mask angles.
     */
    public enum MASK_ANGLE {
        DEGREES_5,
        DEGREES_10,
        DEGREES_15,
        DEGREES_20,
        DEGREES_25,
        DEGREES_30,
        DEGREES_35,
        DEGREES_40,
        DEGREES_45,
        /**
         * Not a separate angle on the wire: the constructor sends it with the same code as
         * DEGREES_10.
         */
        DEFAULT;

        /**
         * Returns a fresh array in declaration order, so callers may modify it without affecting
         * later calls.
         */
        public static MASK_ANGLE[] allValues() {
            return new MASK_ANGLE[]{DEGREES_5,
                    DEGREES_10,
                    DEGREES_15,
                    DEGREES_20,
                    DEGREES_25,
                    DEGREES_30,
                    DEGREES_35,
                    DEGREES_40,
                    DEGREES_45,
                    DEFAULT
            };
        }
    }

    public static final byte SECOND_CMD = 0x39;
    public int angleCode;

    /**
     * Each 5-degree step maps to its position plus one; DEGREES_25, for example, gives code 5.
     * DEFAULT also gives code 2. A null angle matches no branch and leaves angleCode at 0.
     */
    public MaskAngleSetting(MASK_ANGLE angle) {
        if (angle == MASK_ANGLE.DEGREES_5) {
            angleCode = 1;
        }

        if (angle == MASK_ANGLE.DEGREES_10 || angle == MASK_ANGLE.DEFAULT) {
            angleCode = 2;
        }

        if (angle == MASK_ANGLE.DEGREES_15) {
            angleCode = 3;
        }

        if (angle == MASK_ANGLE.DEGREES_20) {
            angleCode = 4;
        }

        if (angle == MASK_ANGLE.DEGREES_25) {
            angleCode = 5;
        }

        if (angle == MASK_ANGLE.DEGREES_30) {
            angleCode = 6;
        }

        if (angle == MASK_ANGLE.DEGREES_35) {
            angleCode = 7;
        }

        if (angle == MASK_ANGLE.DEGREES_40) {
            angleCode = 8;
        }

        if (angle == MASK_ANGLE.DEGREES_45) {
            angleCode = 9;
        }
    }

    @Override
    public byte[] pack() {
        return new byte[]{getFullCmdInBytes()[0], getFullCmdInBytes()[1], (byte) angleCode};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
