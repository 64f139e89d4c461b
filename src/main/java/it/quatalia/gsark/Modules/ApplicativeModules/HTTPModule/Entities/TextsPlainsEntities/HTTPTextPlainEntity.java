/*
 * Writes a plain string as the whole body, encoded with the charset inherited from the base
 * entity.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.TextsPlainsEntities;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.AHTTPEntity;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.BufferedOutputStream;

public class HTTPTextPlainEntity extends AHTTPEntity<HTTPTextPlainEntity> {
    protected String _sValue;

    public boolean write(BufferedOutputStream oBufferedOutputStream) {
        // Null or empty text returns false with nothing written, so an empty body cannot be sent
        // through this entity.
        if(oBufferedOutputStream == null || StringUtils.isNullOrEmpty(_sValue))
            return false;
        else {
            try {
                oBufferedOutputStream.write(BytesUtils.parse(_sValue, _eCharset));
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Stores the string as given; the null or empty check happens only when write is called.
     */
    public HTTPTextPlainEntity setValue(String sValue) {
        this._sValue = sValue;
        return this;
    }
}
