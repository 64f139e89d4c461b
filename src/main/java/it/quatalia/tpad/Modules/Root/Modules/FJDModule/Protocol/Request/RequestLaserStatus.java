package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

/**
 * Represents a request message to read the laser status
 */
public class RequestLaserStatus extends RequestMessageBase {

    /**
     * 0x91 - 256 is -111, a constant that fits in a byte without a cast and has the same bit
     * pattern as (byte) 0x91.
     */
    public static final byte SECOND_CMD =     0x91-256; // -111

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public byte[] pack() {
        return getFullCmdInBytes();
    }
}
