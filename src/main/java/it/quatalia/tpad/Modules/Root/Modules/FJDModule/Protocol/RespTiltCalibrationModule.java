package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

/**
 * Risposta al controllo della calibrazione del tilt: accuracy (primo byte),
 * calibrated (secondo byte, 1 = calibrato).
 */
public class RespTiltCalibrationModule extends ResponseMessageBase {

    public static final String   className 	= "RespTiltCalibrationModule";

    //resposne only
    public static final byte       SECOND_CMD = (byte) 0x58;

    public int accuracy;
    public boolean calibrated;

    // ========= Overrides =========

    @Override
    public boolean resolveBody(int szBody, byte[] body) {
        // the body must hold at least the accuracy and calibrated bytes
        if ((body.length < getBodyLength(szBody))) return false;

        // Masking with 0xFF reads the byte as unsigned, so accuracy ranges 0..255; a raw 0xC8
        // gives 200, not -56.
        accuracy   = (int)  body[0]  & 0xFF;
        // Only exactly 1 means calibrated; any other value, such as 2, gives false.
        calibrated = (body[1] == 1);

        return true;
    }

    @Override
    public int getBodyLength(int szBody){
        // Fixed at two bytes whatever szBody says.
        return 2;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public boolean isCalibrated() {
        return calibrated;
    }

    @Override
    public String toString() {
        return "RespTiltCalibrationModule{" +
                "initialized='" + accuracy + '\'' +
                ", calibrated=" + calibrated +
                '}';
    }
}
