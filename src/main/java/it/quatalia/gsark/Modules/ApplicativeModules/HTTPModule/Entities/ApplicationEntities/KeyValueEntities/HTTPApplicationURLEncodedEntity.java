/*
 * Writes one form field as key=value& with the value URL-encoded in the entity's charset. Entities
 * written one after another to the same stream join into a single form body.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.AHTTPKeyValueEntity;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.URLUtils;

import java.io.BufferedOutputStream;

public class HTTPApplicationURLEncodedEntity extends AHTTPKeyValueEntity<HTTPApplicationURLEncodedEntity, String> {
    public boolean write(BufferedOutputStream oBufferedOutputStream) {
        // A null or empty key, or a missing charset, makes write return false without writing
        // anything.
        if(oBufferedOutputStream == null || StringUtils.isNullOrEmpty(_sKey) || _eCharset == null)
            return false;
        else {
            try {
                // Every pair ends with &, so two entities give a=1&b=2& with a trailing separator.
                // Only the value is URL-encoded; the key is written as is.
                oBufferedOutputStream.write(BytesUtils.parse(_sKey + "=" + StringUtils.parseToNotNullable(URLUtils.encode(_oValue, _eCharset)) + "&", _eCharset));
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }
    }
}
