/*
 * Builds the message that sets the pole height on the client unit. A height in metres is converted
 * to whole millimetres and written as an int after the two command bytes.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;

/**
 * Represents a message sent to the client unit to modify the pole height.
 */
public class PoleHeight extends SettingMessageBase {

    public static final byte SECOND_CMD = (byte) 0x2a;

    public float poleHeight;

    public PoleHeight(float poleHeight) {
        this.poleHeight = poleHeight;
    }

    @Override
    public byte[] pack() {
        byte[] fullCmd = getFullCmdInBytes();
        int height;

        // Six bytes in total: two for the header and four for the millimetre value, which starts
        // at offset 2.
        byte[] byteArr = new byte[6];

        byteArr[0] = fullCmd[0];
        byteArr[1] = fullCmd[1];

        // height in millimetres, rounded
        height =(int)((poleHeight+ 0.0005)*1000);

        // For example, 1.8 becomes 1800.5, which the cast truncates to 1800.
        ByteUtil.copyIntVal2ByteArray(byteArr, height, 2);

        return byteArr;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
