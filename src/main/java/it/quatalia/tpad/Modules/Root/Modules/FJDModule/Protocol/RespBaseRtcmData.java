/*
 * Holds the RTCM data carried in a base-sentence report, copying the whole body as is.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class RespBaseRtcmData extends RevrSendBase {
    public static final String TAG = RespBaseRtcmData.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.RECVR_SEND_BASE_SENTENCE;
    protected byte[] rtcmData;
    @Override
    public int getBodyLength(int deviceType) {
        return 0;
    }

    @Override
    public String toString() {
        return "RespBaseRtcmData{" +
                "rtcmDataLength=" + (rtcmData!=null?rtcmData.length:0) +
                '}';
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        // With getBodyLength at 0, this check passes for any non-null body, including an empty
        // one; a null body throws NullPointerException.
        if (body.length < getBodyLength(deviceType)) {
            return false;
        }
        // Copies into a new array so that later changes to the caller's buffer do not alter the
        // stored data.
        rtcmData =new byte[body.length];
        System.arraycopy(body, 0, rtcmData, 0, body.length);
        return true;
    }

    public byte[] getRtcmData() {
        return rtcmData;
    }

    public void setRtcmData(byte[] rtcmData) {
        this.rtcmData = rtcmData;
    }
}
