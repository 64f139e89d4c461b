/*
 * Parses a laser distance report of at least six bytes into a distance and a signal value.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;

public class ResLaserDistance extends RevrSendBase{
    public static final String TAG = ResLaserDistance.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.SEND_LASER_DISTANCE;
    public float distance;
    public int signal;

    @Override
    public int getBodyLength(int deviceType) {
        return 0;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        // getBodyLength reports 0, but parsing needs six bytes; a shorter or null body returns
        // false with the fields unchanged.
        if(body!=null&&body.length>=6){
            // Bytes 0–3 become the distance with no scaling applied. It is stored in a float, so
            // integers above 16,777,216 lose exact precision.
            this.distance = ByteUtil.bytesToUnsignedInt(ByteUtil.subBytes(body,0,4));
            // Bytes 4–5 become the signal through ByteUtil.byte2int2; any bytes past index 5 are
            // ignored.
            this.signal = ByteUtil.byte2int2(ByteUtil.subBytes(body,4,6));
            return true;
        }
        return false;
    }

    public float getDistance() {
        return distance;
    }

    public int getSignal() {
        return signal;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    @Override
    public String toString() {
        return "ResLaserDistance{" +
                "distance=" + distance +
                ", signal=" + signal +
                '}';
    }
}
