/*
 * Round-trips FJD frames built by PackDataManager.pack. A hand-built laser distance report is fed
 * to RadioController.processPacket and read back as metres and signal text. A PoleHeight frame is
 * checked byte by byte for its header, fields, payload, checksum and CR LF tail.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ProtocolConstant;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.PoleHeight;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;

import static org.junit.Assert.assertEquals;

/**
 * FJD EB90 frames: what PackDataManager frames, RadioController's frame parser reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class PackDataManagerTest {

    /** A laser distance report (event 0x03 0x61: distance in mm, signal) framed as the receiver frames it. */
    private static SettingMessageBase laserDistanceReport(final int millimetres, final short signal) {
        // Only the command bytes and pack are overridden; the frame header, the other fields, the
        // checksum and the tail are added by PackDataManager.
        return new SettingMessageBase() {
            @Override
            public byte getSecondCmd() {
                return ProtocolConstant.SEND_LASER_DISTANCE;
            }

            @Override
            public byte[] getFullCmdInBytes() {
                return new byte[] { 0x03, this.getSecondCmd() };
            }

            @Override
            public byte[] pack() {
                // The body is eight bytes: the two command bytes, then the distance as an int at
                // offset 2 (bytes 2 to 5), then the signal as a short at offset 6 (bytes 6 and 7).
                byte[] body = new byte[8];
                System.arraycopy(this.getFullCmdInBytes(), 0, body, 0, 2);
                ByteUtil.copyIntVal2ByteArray(body, millimetres, 2);
                ByteUtil.copyShortVal2ByteArray(body, signal, 6);
                return body;
            }
        };
    }

    @Test
    public void laserReportFramedByPackIsReadBackByTheRadioController() {
        // Started here rather than in a @Before, because only this test uses the radio controller.
        Devices.startApp();
        RadioController radioController = Module.getRadioController();

        // The whole frame, exactly as pack returns it, goes to processPacket.
        radioController.processPacket(PackDataManager.getInstance().pack(laserDistanceReport(12345, (short) 87)));

        // The distance comes back in metres, 12345 mm / 1000 = 12.345, and the signal comes back
        // as its decimal text.
        assertEquals(12.345, radioController.getLaserDistance(), 1e-6);
        assertEquals("87", radioController.getLaserSignalAsString());
    }

    @Test
    public void poleHeightFrameCarriesHeaderLengthChecksumAndTail() {
        byte[] frame = PackDataManager.getInstance().pack(new PoleHeight(1.85f));

        // The frame length is checked as 6 + 13 = 19 bytes.
        assertEquals(6 + 13, frame.length);
        assertEquals((byte) 0xEB, frame[0]);
        assertEquals((byte) 0x90, frame[1]);
        // Bytes 2 to 5 read as an int must give 1, and bytes 8 and 9 read as a short must give 4.
        assertEquals(1, ByteUtil.bytesTo32Int(ByteUtil.subBytes(frame, 2, 6)));
        assertEquals(4, ByteUtil.bytesToShort(ByteUtil.subBytes(frame, 8, 10)));
        // The height travels as an int in millimetres, 1.85 × 1000 = 1850, in bytes 12 to 15.
        assertEquals(1850, ByteUtil.bytesTo32Int(ByteUtil.subBytes(frame, 12, 16)));
        // Byte 16 must equal ByteUtil.sumCheck over the frame from index 2 to 16; bytes 17 and 18
        // then close the frame with CR and LF.
        assertEquals(ByteUtil.sumCheck(frame, 2, 16), frame[16]);
        assertEquals(0x0D, frame[17]);
        assertEquals(0x0A, frame[18]);
    }
}
