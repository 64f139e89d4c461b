/*
 * Forwards raw RTCM correction bytes to the rover under tag 0x03 instead of the inherited header.
 * pack puts the two command bytes in front of the data and returns null when there is nothing to
 * send.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

public class RtcmData2Rover extends SettingMessageBase {
    public static final byte SECOND_CMD = 0x05;
    /**
     * Stored by reference. Changes the caller makes to the array before pack runs appear in the
     * packed message.
     */
    protected byte[] rtcmData;

    public RtcmData2Rover() {
    }

    @Override
    public byte[] getFullCmdInBytes() {
        return new byte[]{(byte) 0x03, getSecondCmd()};
    }

    @Override
    public byte[] pack() {
        if (rtcmData == null || rtcmData.length == 0) {
            // Callers must handle null when no data, or an empty array, has been set.
            return null;
        }
        byte[] fullCmd = getFullCmdInBytes();
        byte[] byteArr = new byte[rtcmData.length + 2];
        byteArr[0] = fullCmd[0];
        byteArr[1] = fullCmd[1];
        // Data starts right after the two header bytes, so the result is always two bytes longer
        // than the data.
        System.arraycopy(rtcmData, 0, byteArr, 2, rtcmData.length);
        return byteArr;
    }

    public RtcmData2Rover(byte[] rtcmData) {
        this.rtcmData = rtcmData;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    public void setRtcmData(byte[] rtcmData) {
        this.rtcmData = rtcmData;
    }
}
