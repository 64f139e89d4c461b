/*
 * Parses the device's key-marking event report, where a first body byte of 1 means the event
 * occurred.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class ResKeyMarkingEventReport extends RevrSendBase {
    public static final String TAG = ResKeyMarkingEventReport.class.getSimpleName();
    /**
     * Value 99 is also SEND_V4E_SURVEY, so this code is not unique among the constants.
     */
    public static final byte SECOND_CMD = ProtocolConstant.SEND_KEY_MARKING_EVENT;
    //按键打点事件是否发生
    public boolean eventOccurred = false;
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
        // A null or empty body returns false and leaves eventOccurred at its previous value.
        if(body!=null&&body.length>0){
            this.eventOccurred = body[0]==1;
            return true;
        }
        return false;
    }

    public boolean isEventOccurred() {
        return eventOccurred;
    }

    public void setEventOccurred(boolean eventOccurred) {
        this.eventOccurred = eventOccurred;
    }

    @Override
    public String toString() {
        return "ResKeyMarkingEventReport{" +
                "occurred=" + eventOccurred +
                '}';
    }
}
