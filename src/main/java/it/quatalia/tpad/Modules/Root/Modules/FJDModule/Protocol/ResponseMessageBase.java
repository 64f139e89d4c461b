/*
 * Gives each response message the command pair 2 plus its own second command, packed into a short
 * with the 2 in the high byte.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public abstract class ResponseMessageBase extends BaseProtocol implements IResponseMessage {

  @Override public short getFullCmd() {
    byte[] full = getFullCmdInBytes();
    return (short) ((full[0] << 8) + full[1]);
  }

  @Override public byte[] getFullCmdInBytes() {
    return new byte[] { 2, getSecondCmd() };
  }
}
