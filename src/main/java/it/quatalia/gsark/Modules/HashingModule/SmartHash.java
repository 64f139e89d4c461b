package it.quatalia.gsark.Modules.HashingModule;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-256 digest of an object's JSON form, as lowercase hex, to tell when data changed. isInitialized
 * is false when the platform offers no SHA-256, and digest then gives null.
 */
public class SmartHash {

    private MessageDigest messageDigest;

    public SmartHash() {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            messageDigest = null;
        }
    }

    public boolean isInitialized() {
        return messageDigest != null;
    }

    /**
     * Hashes the value's JSON form in UTF-8, so equal contents give equal digests.
     */
    @Nullable
    public synchronized String digest(Object value) {
        String json = JSONUtils.encode(value);
        if (messageDigest == null || json == null)
            return null;
        byte[] hash = messageDigest.digest(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

}
