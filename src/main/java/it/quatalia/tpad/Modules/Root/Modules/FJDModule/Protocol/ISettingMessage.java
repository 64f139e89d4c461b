/*
 * Contract for setting messages: sequence number, payload data, version, key bytes, and pack()
 * returning the encoded bytes.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public interface ISettingMessage extends IBaseMessage{

    short getSeq();

    byte[] getData();

    int getVersion();

    byte[] getKeyBytes();

    byte[] pack();
}
