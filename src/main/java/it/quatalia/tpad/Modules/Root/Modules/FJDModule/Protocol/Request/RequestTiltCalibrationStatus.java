package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

/**
 * Represents a request message to read the tilt calibration state.
 */
public class RequestTiltCalibrationStatus extends RequestMessageBase {

    /**
     * Placed after tag 0x02 to form the two-byte request.
     */
    public static final byte SECOND_CMD = 0x58;

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public byte[] pack() {
        return getFullCmdInBytes();
    }
}
