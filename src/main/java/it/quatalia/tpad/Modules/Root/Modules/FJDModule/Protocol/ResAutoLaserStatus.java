/*
 * Parses the device's laser status report: the first body byte gives whether the laser is on, and
 * an optional second byte gives the laser calibration status.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class ResAutoLaserStatus extends RevrSendBase {
    public static final String TAG = ResLaserDistance.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.SEND_LASER_STATUS;
    //是否开启激光
    public boolean opened;
    /**
     * Stays null until a body of at least two bytes is parsed, so callers must check for null.
     */
    public Boolean laserCaliStatus;

    @Override
    public int getBodyLength(int deviceType) {
        // Zero here means no fixed body length; resolveBody itself requires at least one byte.
        return 0;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        if(body!=null&&body.length>0){
            // Only the value 1 counts as true; 0, 2 or any other byte gives false.
            this.opened = body[0]==1;
            if(body.length>1){
                this.laserCaliStatus = body[1]==1;
            }
            return true;
        }
        return false;
    }

    public boolean isOpened() {
        return opened;
    }

    public Boolean getLaserCaliStatus() {
        return laserCaliStatus;
    }

    public void setLaserCaliStatus(Boolean laserCaliStatus) {
        this.laserCaliStatus = laserCaliStatus;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    @Override
    public String toString() {
        return "ResAutoLaserStatus{" +
                "opened=" + opened +
                ", laserCaliStatus=" + this.laserCaliStatus +
                '}';
    }
}
