package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

/**
 * Represents a request message to read the serial number version of the client unit.
 */
public class RequestSNVersion extends RequestMessageBase {
    /**
     * Placed after tag 0x02 to form the two-byte request.
     */
    public static final byte SECOND_CMD = 0x50;

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
