package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

/**
 * Represents a request message to read the key marking function state.
 */
@SuppressWarnings("WeakerAccess")
public class ReqKeyMarkingFunctionState extends RequestMessageBase {

    /**
     * 0x92 - 256 is -110, a constant that fits in a byte without a cast and has the same bit
     * pattern as (byte) 0x92.
     */
    public static final byte SECOND_CMD =     0x92-256; // -110

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
