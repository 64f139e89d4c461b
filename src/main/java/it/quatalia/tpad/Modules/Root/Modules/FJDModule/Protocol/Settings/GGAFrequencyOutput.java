package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Represents the setting message to edit the frequency update of the client unit.
 */
public class GGAFrequencyOutput extends SettingMessageBase {

    public static final byte SECOND_CMD = (byte) 0x2F;
    /**
     * Sent unchecked as a single byte, so only the low 8 bits reach the unit; for example, 256 is
     * sent as 0.
     */
    public int mode;

    public GGAFrequencyOutput(int mode) {
        this.mode = mode;
    }

    @Override
    public byte[] pack() {
        return new byte[]{getFullCmdInBytes()[0], getFullCmdInBytes()[1], (byte) mode};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
