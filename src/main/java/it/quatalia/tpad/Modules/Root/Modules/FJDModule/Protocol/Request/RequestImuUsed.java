package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

/**
 * Represents a request message to read the tilt IMU use state in the survey settings
 */
public class RequestImuUsed extends RequestMessageBase {

    /**
     * Read subtag; the matching setting ImuUsed writes with subtag 0x26.
     */
    public static final byte SECOND_CMD = 0x59;

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
