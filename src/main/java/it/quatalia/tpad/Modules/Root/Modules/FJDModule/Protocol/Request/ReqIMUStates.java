/*
 * Request message whose only specific content is its second command byte, 0x59, returned by
 * getSecondCmd.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

public class ReqIMUStates extends RequestMessageBase {

    //Request only
    public static final byte SECOND_CMD = (byte) 0x59;

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }


}
