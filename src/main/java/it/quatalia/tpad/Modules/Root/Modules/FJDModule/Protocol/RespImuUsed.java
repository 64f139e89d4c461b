/*
 * Parses the reply to the IMU-state request: byte 0 says whether the IMU is used, and an optional
 * byte 1 says whether the laser is used.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

import androidx.annotation.NonNull;

/**
 * 返回使用IMU或者激光测绘
 */
public class RespImuUsed extends ResponseMessageBase {
    public static final String TAG = RespImuUsed.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.REQ_IMU_STATES;
    public boolean imuUsed = false;
    public boolean laserUsed = false;

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public int getBodyLength(int deviceType) {
        return 1;
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        boolean addressBodySuc = true;
        // A null body throws NullPointerException; an empty body returns false and keeps both
        // flags.
        if (body.length < getBodyLength(deviceType)) {
            addressBodySuc = false;
            return addressBodySuc;
        }
        // Only the value 1 counts as used; any other byte gives false.
        this.imuUsed = body[0] == 1;

        // A one-byte reply leaves laserUsed at its previous value, which is false for a new
        // object.
        if(body.length>1){
            this.laserUsed = (int)body[1] == 1;
        }

        return addressBodySuc;
    }

    public boolean isImuUsed() {
        return imuUsed;
    }

    public Boolean getLaserUsed() {
        return laserUsed;
    }


    @NonNull
    @Override
    public String toString() {
        return "RespImuUsed{" +
                "imuUsed=" + imuUsed +
                "laserUsed=" + laserUsed +
                '}';
    }
}
