/*
 * Builds an eight-byte message that turns tracking of six satellite systems on or off. The two
 * command bytes are followed by one flag each for GPS, GLONASS, BDS-3, Galileo, QZSS and BDS-2, in
 * that order.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

/**
 * Represents the message selecting which satellite systems the client unit tracks.
 */
public class SatelliteTracking extends SettingMessageBase {

    public static final byte SECOND_CMD = (byte) 0x29;
    public int gps, glonass, bds3, galileo, qzss, bds2;

    public SatelliteTracking(boolean useGps, boolean useGlonass, boolean useBds3, boolean useGalileo, boolean useQzss, boolean useBds2) {
        this.gps = useGps ? 1 : 0;
        this.glonass = useGlonass ? 1 : 0;
        this.bds3 = useBds3 ? 1 : 0;
        this.galileo = useGalileo ? 1 : 0;
        this.qzss = useQzss ? 1 : 0;
        this.bds2 = useBds2 ? 1 : 0;
    }

    @Override
    public byte[] pack() {
        // Tracking only GPS and Galileo, for example, gives the header and then 1, 0, 0, 1, 0, 0.
        return new byte[]{getFullCmdInBytes()[0], getFullCmdInBytes()[1], (byte) gps, (byte) glonass, (byte) bds3, (byte) galileo, (byte) qzss, (byte) bds2};
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }
}
