/*
 * Builds the three-byte setting that switches use of the tilt IMU on or off, appending 1 or 0
 * after the inherited command bytes.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

public class ImuUsed extends SettingMessageBase {
    public static final byte SECOND_CMD = 0x26;
    public int bEnable;

    @SuppressWarnings("WeakerAccess")
    public ImuUsed(boolean bEnable) {
        this.bEnable = bEnable ? 1 : 0;
    }


    @Override
    public byte[] pack() {
        // Fetched once and reused for both header bytes.
        byte[] fullCmdInBytes = getFullCmdInBytes();
        // | TAG  | SUBTAG | ENABLED   |
        return new byte[]{fullCmdInBytes[0], fullCmdInBytes[1], (byte) bEnable};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
