/*
 * Frames a setting command for sending. Each instance takes the next value of the shared static
 * ProtocolConstant.seqNumber counter when it is constructed. getData then wraps the subclass's
 * pack() body with a 0xEB 0x90 header, version, sequence number, length, a checksum and CR LF. The
 * command pair is 1 plus the subclass's second command.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;

/**
 * Frame layout: 0xEB 0x90, version, seq, length, packed body, checksum, CR LF.
 */
public abstract class SettingMessageBase extends BaseProtocol implements ISettingMessage {

  public short seq = nextSeqNumber();

  /**
   * Wraps from Short.MAX_VALUE to 0, so after 32767 the next seq is 0.
   */
  public final short nextSeqNumber() {
    if (ProtocolConstant.seqNumber == Short.MAX_VALUE) {
      ProtocolConstant.seqNumber = 0;
    } else {
      ProtocolConstant.seqNumber++;
    }
    return ProtocolConstant.seqNumber;
  }

  @Override public byte[] getData() {
    byte[] templete = pack();
    // Example: a 6-byte body gives a length field of 4 and a 19-byte frame, with the body at
    // offset 10, the checksum at 16 and CR LF at 17 and 18.
    if (templete == null || templete.length < 2) return null;

    int receiverVersion = getVersion();
    // packed length minus 2
    short ytale =  (short) (templete.length - 2);

    byte[] realData = new byte[templete.length + 13];

    realData[0] = (byte) 0xEB;
    realData[1] = (byte) 0x90;

    //version
    ByteUtil.copyIntVal2ByteArray(realData, receiverVersion, 2);
    //2byte seq
    ByteUtil.copyShortVal2ByteArray(realData, getSeq(), 6);
    //2byte length
    ByteUtil.copyShortVal2ByteArray(realData, ytale, 8);

    System.arraycopy(templete, 0, realData, 10, templete.length);

    //   checksum 1 byte
    int checkH = 10 + templete.length;
    // The checksum comes from ByteUtil.sumCheck over realData from index 2 up to the checksum
    // position.
    realData[checkH] = ByteUtil.sumCheck(realData, 2, checkH);

    realData[checkH + 1] = 0x0D;
    realData[checkH + 2] = 0x0A;
    return realData;
  }

  @Override public byte[] getFullCmdInBytes() {
    return new byte[] { 1, getSecondCmd() };
  }

  @Override public short getFullCmd() {
    byte[] full = getFullCmdInBytes();

    return (short) ((full[0] << 8) + full[1]);
  }

  @Override public int getVersion() {
    return 1;
  }

  @Override public byte[] getKeyBytes() {

    return getFullCmdInBytes();
  }

  @Override public short getSeq() {
    return seq;
  }
}
