/*
 * Writes the header block of one multipart/form-data part: a CRLF, the boundary line, a
 * Content-Disposition line with the field name and an optional file name, then a Content-Type line
 * and a blank line. Subclasses call this write first and then append the part body. The content
 * type defaults to application/octet-stream.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.AHTTPKeyValueEntity;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.BufferedOutputStream;

public abstract class AHTTPMultiPartFormDataEntity<EntityType extends AHTTPMultiPartFormDataEntity<EntityType, ValueType>, ValueType> extends AHTTPKeyValueEntity<EntityType, ValueType> {
    private String
            _sBoundary,
            _sFileName,
            _sContentType = "application/octet-stream";

    public boolean write(BufferedOutputStream oBufferedOutputStream) {
        // Boundary, key and content type must all be non-empty; otherwise nothing is written and
        // false is returned.
        if(oBufferedOutputStream == null || StringUtils.isNullOrEmpty(_sBoundary) || StringUtils.isNullOrEmpty(_sKey) || StringUtils.isNullOrEmpty(_sContentType))
            return false;
        else {
            try {
                // For example, boundary X and key f with no file name give
                // \r\n--X\r\nContent-Disposition: form-data; name="f"\r\nContent-Type:
                // "application/octet-stream"\r\n\r\n, and the leading CRLF separates this part
                // from any earlier bytes.
                oBufferedOutputStream.write(BytesUtils.parse("\r\n--" + _sBoundary + "\r\n" +
                        "Content-Disposition: form-data; name=\"" + _sKey + "\"" + (!StringUtils.isNullOrEmpty(_sFileName) ? "; filename=\"" + _sFileName + "\"" : "") + "\r\n" +
                        "Content-Type: \"" + _sContentType + "\"\r\n\r\n", _eCharset));
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }
    }

    private EntityType setBoundary(String sBoundary) {
        this._sBoundary = StringUtils.parseToNotNullable(sBoundary);
        return  (EntityType)this;
    }

    public EntityType setContentType(String sContentType) {
        this._sContentType = StringUtils.parseToNotNullable(sContentType);
        return (EntityType)this;
    }

    /**
     * An empty file name leaves the filename attribute out of Content-Disposition.
     */
    public EntityType setFileName(String sFileName) {
        this._sFileName = StringUtils.parseToNotNullable(sFileName);
        return (EntityType)this;
    }
}
