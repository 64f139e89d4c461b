/*
 * Parses the tilt status report: byte 0 says whether tilt measurement is on, and byte 1 gives the
 * tilt calibration status.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class ResTiltStatus extends RevrSendBase {
    public static final String TAG = ResTiltStatus.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.SEND_TILT_STATUS;
    //倾斜测量是否打开
    public boolean opened;
    //倾斜校准状态
    public Boolean tiltCaliStatus;

    @Override
    public int getBodyLength(int deviceType) {
        return 2;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        // getBodyLength is always 2, so any body that passes here also has byte 1, and
        // tiltCaliStatus is set on every successful parse.
        if (body != null && body.length >= getBodyLength(deviceType)) {
            // Masking with 0xFF does not change the result of comparing with 1.
            this.opened = (body[0] &0xff) == 1;
            if(body.length>1){
                this.tiltCaliStatus = body[1]==1;
            }
            return true;
        }
        return false;
    }

    public boolean isOpened() {
        return opened;
    }

    public Boolean getTiltCaliStatus() {
        return tiltCaliStatus;
    }

    @Override
    public String toString() {
        return "ResTiltStatus{" +
                "opened=" + opened +
                ", tiltCaliStatus=" + tiltCaliStatus +
                '}';
    }
}
