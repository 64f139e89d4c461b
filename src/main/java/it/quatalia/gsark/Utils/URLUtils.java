/*
 * Form-encodes text with URLEncoder, UTF-8 by default, so a space becomes "+"; a null input, null
 * charset or encoding failure returns null.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class URLUtils {

    @Nullable
    public static String encode(String url) {
        return encode(url, StandardCharsets.UTF_8);
    }
    @Nullable
    public static String encode(String url, Charset charset) {
        if (url == null || charset == null) return null;
        try { return URLEncoder.encode(url, charset.displayName()); }
        catch (Exception ex) { return null; }
    }
}
