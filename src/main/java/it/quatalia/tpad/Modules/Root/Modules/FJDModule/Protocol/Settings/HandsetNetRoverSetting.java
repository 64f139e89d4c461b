/*
 * Selects the handset Net-Rover setting with a message of only the two inherited command bytes. It
 * also acts as the response for that setting, declaring no body and accepting whatever arrives.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.IResponseMessage;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Setting class for handset Net-Rover
 */
@SuppressWarnings("WeakerAccess")
public class HandsetNetRoverSetting extends SettingMessageBase implements IResponseMessage {
    public final static byte SECOND_CMD = 0x77;

    @Override
    public int getBodyLength(int version) {
        // Reports a zero body length for every version.
        return 0;
    }

    @Override
    public boolean resolveBody(int version, byte[] body) {
        // Accepts any body, including null, without reading it, so no field changes on a reply.
        return true;
    }

    @Override
    public byte[] pack() {
        byte[] fullCmd = getFullCmdInBytes();
        // Copies just the first two command bytes, so the packed message is exactly two bytes
        // long.
        return new byte[]{fullCmd[0], fullCmd[1]};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
