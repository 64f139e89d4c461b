/*
 * Parses a tilt-calibration progress report from the first body byte.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class ResTiltCalibration extends RevrSendBase {
    public static final String TAG = ResTiltCalibration.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.SEND_TILT_CALIBRATION;
    //标定进度
    public int progress;
    @Override
    public int getBodyLength(int deviceType) {
        // Zero means no fixed length is declared.
        return 0;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        // A null or empty body returns false and keeps the previous progress.
        if(body!=null&&body.length>0){
            // The byte is signed, so 0–127 pass through unchanged while a raw 0xC8 would give -56.
            this.progress = body[0];
            return true;
        }
        return false;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "ResTiltCalibration{" +
                "progress=" + progress +
                '}';
    }
}
