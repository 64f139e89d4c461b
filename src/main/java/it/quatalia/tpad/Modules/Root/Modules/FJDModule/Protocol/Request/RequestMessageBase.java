/*
 * Gives every request message the same two-byte form: tag 0x02 followed by the subclass's second
 * command byte, with no body.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * The base class for all request messages.
 */
public abstract class RequestMessageBase extends SettingMessageBase {

    @Override
    public byte[] getFullCmdInBytes() {
        // | TAG  | SUBTAG |
        return new byte[]{0x02, getSecondCmd()};
    }

    /**
     * Requests carry no payload, so the packed message is just the tag and subtag.
     */
    @Override
    public byte[] pack() {
        return getFullCmdInBytes();
    }
}
