package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ISettingMessage;

/**
 * Builds the EB90 frame (header, version, seq, length, body, checksum, CR LF) of a setting or
 * request message; null when the message has no body.
 */
public final class PackDataManager {

    private static final PackDataManager instance = new PackDataManager();

    public static PackDataManager getInstance() {
        return instance;
    }

    public byte[] pack(ISettingMessage message) {
        return message == null ? null : message.getData();
    }
}
