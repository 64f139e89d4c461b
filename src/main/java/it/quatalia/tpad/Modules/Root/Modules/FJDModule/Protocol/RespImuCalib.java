/*
 * Parses the two-byte reply to the tilt-calibration request into an IMU calibration flag and a
 * status.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class RespImuCalib extends ResponseMessageBase {
    public static final String TAG = RespImuCalib.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.REQ_TILT_CALIBRATION;
    /**
     * Defaults to 0 until a reply is parsed.
     */
    public int imuCalib = 0;
    public int imuCalibStstus;

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public int getBodyLength(int deviceType) {
        return 2;
    }

    /**
     * body[0] imu校准是否完成标识
     * body[1] imu 校准状态
     */
    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        boolean addressBodySuc = true;
        // A body under 2 bytes returns false with the fields unchanged; a null body throws
        // NullPointerException; extra bytes are ignored.
        if (body.length < getBodyLength(deviceType)) {
            addressBodySuc = false;
            return addressBodySuc;
        }
        this.imuCalib = body[0] & 0xFF;
        // Unlike byte 0, this byte is not masked: a raw 0xFF gives imuCalib 255 but imuCalibStstus
        // -1.
        this.imuCalibStstus = body[1];
        return addressBodySuc;
    }

    public int getImuCalib() {
        return imuCalib;
    }

    public int getImuCalibStstus() {
        return imuCalibStstus;
    }

    @Override
    public String toString() {
        return "RespImuCalib{" +
                "imuCalib=" + imuCalib +
                ", imuCalibStstus=" + imuCalibStstus +
                '}';
    }
}
