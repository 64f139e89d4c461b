/*
 * Setting message carrying one on/off flag: the constructor stores the boolean as 1 or 0, and pack
 * sends it after the two command bytes.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.SettingMessageBase;

public class TiltOpen extends SettingMessageBase {

    // Settings only
    public static final byte SECOND_CMD = (byte) 0x26;

    //variabili
    public int open;

    public TiltOpen(boolean enable){
        this.open = (enable?1:0);
    }

    /**
     * The packet is three bytes, the two bytes of getFullCmdInBytes and then open, so new
     * TiltOpen(true) ends with 1.
     */
    @Override
    public byte[] pack() {
        //header
        byte[] dataPacket = new byte[]{
                getFullCmdInBytes()[0],
                getFullCmdInBytes()[1],
                (byte) open
        };

        return dataPacket;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }


}
