/*
 * Writes a text form field: the inherited part header followed by the value, encoded in the
 * entity's charset.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities;

import it.quatalia.gsark.Utils.BytesUtils;

import java.io.BufferedOutputStream;

public class HTTPStringMultiPartFormDataEntity extends AHTTPMultiPartFormDataEntity<HTTPStringMultiPartFormDataEntity,String> {
    public boolean write(BufferedOutputStream oBufferedOutputStream) {
        // When the header fails, the value is skipped, so part content is never written without
        // its header.
        if(!super.write(oBufferedOutputStream))
            return false;
        else {
            try {
                oBufferedOutputStream.write(BytesUtils.parse(_oValue, _eCharset));
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }
    }
}
