/*
 * Builds the three-byte message that opens or closes the tilt electronic bubble: the two inherited
 * command bytes followed by 1 for open or 0 for closed.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Represents the "open" setting state for the tilt electronic bubble.
 */
public class ElectronicBubbleOpen extends SettingMessageBase {

    public static final byte SECOND_CMD = (byte) 0x2e;
    public int enabled;

    public ElectronicBubbleOpen(boolean isOpen) {
        this.enabled = isOpen ? 1 : 0;
    }

    @Override
    public byte[] pack() {
        // Only the first two entries of the command array are used, so any header longer than two
        // bytes is not copied.
        return new byte[]{getFullCmdInBytes()[0], getFullCmdInBytes()[1], (byte) enabled};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
