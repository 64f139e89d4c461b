/*
 * Builds the three-byte message that opens or closes IMU calibration: the two inherited command
 * bytes followed by a state byte.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Represents the "open" state for the IMU calibration.
 */
public class IMUCalibrationOpen extends SettingMessageBase {

    public static final byte SECOND_CMD = (byte) 0x2b;

    public int state;

    public IMUCalibrationOpen(boolean isOpen) {
        // Closed is sent as 2 rather than 0, unlike the other on/off settings in this package.
        this.state = isOpen ? 1 : 2;
    }

    @Override
    public byte[] pack() {
        return new byte[]{getFullCmdInBytes()[0], getFullCmdInBytes()[1], (byte) state};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
