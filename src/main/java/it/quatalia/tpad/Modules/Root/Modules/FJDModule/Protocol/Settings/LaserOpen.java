/*
 * Builds the three-byte message that switches the laser on or off: the two inherited command bytes
 * followed by 1 or 0.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Represents the laser state for opening.
 */
public class LaserOpen extends SettingMessageBase {

    public static final byte SECOND_CMD = (byte) 0x51;

    public int enabled;

    public LaserOpen(boolean enabled) {
        this.enabled = enabled ? 1 : 0;
    }

    @Override
    public byte[] pack() {
        // The flag stays 0 or 1 unless the public field is changed after construction.
        return new byte[]{getFullCmdInBytes()[0], getFullCmdInBytes()[1], (byte) enabled};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
