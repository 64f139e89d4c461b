/*
 * Carries the rover's inner radio configuration in both directions. pack writes the public fields
 * into a fixed 21-byte message, using the layout in the comment beside it. resolveBody reads the
 * same fields back from a received body that has the same order but no tag or subtag. The instance
 * reports protocol version 2. baseStationId is held and printed, but it is neither packed nor
 * parsed.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.IResponseMessage;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;

import java.util.Arrays;

/**
 * Defines the inner radio settings
 */
public class InnerRadioRoverSetting extends SettingMessageBase implements IResponseMessage {

    public static final String TAG = "InnerRadioRoverSetting";
    public static final byte SECOND_CMD = 0x76;

    /**
     * Kept as a decimal value that pack scales by 100000 into an integer. For example, 438.125
     * goes on the wire as 43812500.
     */
    public double frequency;
    public int baseStationId, radioProtocol, channel, baud;
    /**
     * Set only by resolveBody or by direct field assignment. Neither constructor nor any setter
     * touches it, so it stays 0 on a freshly built setting.
     */
    public int frequencyBand;
    public String frequencyCode;
    public boolean isPairCode;

    public int radioType, fec;

    public InnerRadioRoverSetting() {
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public byte[] pack() {
        byte[] fullCmd = getFullCmdInBytes();
        // The cast truncates toward zero, so 438.1250001 also becomes 43812500.
        int freq = (int) (frequency * 100000);
        byte[] byteArr = new byte[21];
        // Every byte that is not written later stays 0. This includes the left padding of a short
        // frequency code.
        Arrays.fill(byteArr, (byte) 0);

        byteArr[0] = fullCmd[0];// | TAG  | SUBTAG | RADIO_PROTOCOL | CHANNEL | BAUD        | FREQUENCY  | RX_CODE  | PAIR_STUDY | RADIO_TYPE | FEC  | FREQUENCY BAND |
        byteArr[1] = fullCmd[1];//    1 BYTE   1 BYTE      1 BYTE           1 BYTE    1 BYTE        4 BYTES    8 BYTES       1 BYTE       1 BYTE       1 BYTE       1 BYTE
        byteArr[2] = (byte) radioProtocol;
        byteArr[3] = (byte) channel;
        byteArr[4] = (byte) baud;
        // Per the layout above, the scaled frequency occupies bytes 5 to 8.
        ByteUtil.copyIntVal2ByteArray(byteArr, freq, 5);
        byte[] frequencyData;
        // Uses the platform default charset. frequencyCode must be non-null here or pack throws a
        // NullPointerException.
        frequencyData = frequencyCode.getBytes();
        int l = frequencyData.length;
        // Shorter codes are right-aligned after zero padding. A 5-byte code, for example, lands in
        // bytes 12 to 16 after three zeros. Codes of 8 bytes or more keep only their first 8
        // bytes.
        if (l < 8) {
            System.arraycopy(frequencyData, 0, byteArr, 9 + (8 - l), l);
        } else {
            System.arraycopy(frequencyData, 0, byteArr, 9, 8);
        }

        // The pair flag is 1 when set and 0 otherwise.
        byteArr[17] = (byte) (isPairCode ? 1 : 0);
        byteArr[18] = (byte) (radioType & 0xFF);
        byteArr[19] = (byte) (fec);
        byteArr[20] = (byte) ( frequencyBand);
        return byteArr;
    }

    @Override
    public int getBodyLength(int version) {
        return 0;
    }

    @Override
    public boolean resolveBody(int version, byte[] bodyData) {
        // A null body is refused. Any non-null body returns true, even an empty one.
        if (bodyData == null) {
            return false;
        }
        int offset = 0;

        // Each field is read only if bytes remain for it. A short body fills a leading run of
        // fields and leaves the rest at their previous values. Single bytes are sign-extended, so
        // 0xC8 reads as -56.
        if (bodyData.length > offset)
            radioProtocol = bodyData[offset++];

        if (bodyData.length > offset)
            channel = bodyData[offset++];

        if (bodyData.length > offset)
            baud = bodyData[offset++];

        // Read only when at least one byte follows the four frequency bytes. Otherwise offset is
        // not advanced, and the later checks start from the same position.
        if (bodyData.length > offset + 4) {
            // Reverses pack's scaling: 43812500 times 0.00001 gives about 438.125.
            frequency = ByteUtil.bytesTo32Int(ByteUtil.subBytes(bodyData, offset, offset + 4)) * 0.00001;
            offset += 4;
        }

        // Like the frequency, the 8-byte code is read only when more bytes follow it.
        if (bodyData.length > offset + 8) {
            byte[] frequencyCodeData = ByteUtil.subBytes(bodyData, offset, offset + 8);
            // trim strips the leading zero bytes that pack adds before a short code, as well as
            // spaces.
            frequencyCode = new String(frequencyCodeData).trim();
            offset += 8;
        }

        if (bodyData.length > offset) {
            // Only a byte of exactly 1 counts as paired.
            isPairCode = bodyData[offset++] == 1;
        }

        if (bodyData.length > offset) {
            radioType = bodyData[offset++];
        }

        if (bodyData.length > offset) {
            fec = bodyData[offset++];
        }

        if (bodyData.length > offset) {
            frequencyBand = bodyData[offset++];
        }

        return true;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    /**
     * frequencyBand is not a parameter, so it stays 0 until it is assigned directly.
     */
    @SuppressWarnings({ "SameParameterValue", "unused" })
    public InnerRadioRoverSetting(
            int radioProtocol,
            int channel,
            int baud,
            double frequency,
            String frequencyCode,
            int baseStationId,
            boolean isPairCode,
            int radioType,
            int fec) {
        this.radioProtocol = radioProtocol;
        this.channel = channel;
        this.baud = baud;
        this.frequency = frequency;
        this.frequencyCode = frequencyCode;
        this.baseStationId = baseStationId;
        this.isPairCode = isPairCode;
        this.radioType = radioType;
        this.fec = fec;
    }

    @SuppressWarnings("unused")
    public int getBaseStationId() {
        return baseStationId;
    }

    @SuppressWarnings("unused")
    public int getBaud() {
        return baud;
    }

    @SuppressWarnings("unused")
    public int getChannel() {
        return channel;
    }

    @SuppressWarnings("unused")
    public int getFec() {
        return fec;
    }

    @SuppressWarnings("unused")
    public double getFrequency() {
        return frequency;
    }

    @SuppressWarnings("unused")
    public String getFrequencyCode() {
        return frequencyCode;
    }

    @SuppressWarnings("unused")
    public int getRadioProtocol() {
        return radioProtocol;
    }

    @SuppressWarnings("unused")
    public int getRadioType() {
        return radioType;
    }

    @SuppressWarnings("unused")
    public boolean isPairCode() {
        return isPairCode;
    }

    @SuppressWarnings("unused")
    public void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    @SuppressWarnings("unused")
    public void setBaud(int baud) {
        this.baud = baud;
    }

    @SuppressWarnings("unused")
    public void setChannel(int channel) {
        this.channel = channel;
    }

    @SuppressWarnings("unused")
    public void setFec(int fec) {
        this.fec = fec;
    }

    @SuppressWarnings("unused")
    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    @SuppressWarnings("unused")
    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    @SuppressWarnings("unused")
    public void setPairCode(boolean pairCode) {
        isPairCode = pairCode;
    }

    @SuppressWarnings("unused")
    public void setRadioProtocol(int radioProtocol) {
        this.radioProtocol = radioProtocol;
    }

    @SuppressWarnings("unused")
    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

    @Override
    public String toString() {
        return "InnerRadioRoverSetting{" +
                "radioProtocol=" + radioProtocol +
                ", channel=" + channel +
                ", baud=" + baud +
                ", frequency=" + frequency +
                ", frequencyCode='" + frequencyCode + '\'' +
                ", baseStationId=" + baseStationId +
                ", isPairCode=" + isPairCode +
                ", radioType=" + radioType +
                ", fec=" + fec +
                ", frequencyBand=" + frequencyBand +
                '}';
    }
}
