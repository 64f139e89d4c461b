/*
 * Message contract exposing the second command byte, and the full command both as a short and as
 * bytes.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public interface IBaseMessage {
    byte getSecondCmd();

    short getFullCmd();

    byte[] getFullCmdInBytes();
}
