/*
 * Serializes a wrapped object to JSON through JSONUtils and writes the resulting bytes to the
 * output stream. A flag set before writing decides whether null fields are included in the JSON.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Interfaces.Entities.IHTTPEntity;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.JSONUtils;

import java.io.BufferedOutputStream;

public class HTTPApplicationJSONEntity implements IHTTPEntity {
    private Object _oObject;
    private boolean
            _bSerializesNull;

    public HTTPApplicationJSONEntity(Object oObject) {
        this._oObject = oObject;
    }

    @Override
    public boolean write(BufferedOutputStream oBufferedOutputStream) {
        // Returns false without writing when either the stream or the object is null; any
        // exception from encoding or writing is also reported as false rather than thrown.
        if(oBufferedOutputStream == null || _oObject == null)
            return false;
        else {
            try {
                // This uses the one-argument BytesUtils.parse, so no charset chosen by this entity
                // affects the bytes.
                oBufferedOutputStream.write(BytesUtils.parse(JSONUtils.encode(_oObject, _bSerializesNull)));
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }
    }

    public boolean getSerializesNull() {
        return _bSerializesNull;
    }

    /**
     * Accepts a boxed Boolean and converts it through BooleanUtils.parseToNotNullable before
     * storing it in the primitive field.
     */
    public HTTPApplicationJSONEntity setSerializesNull(Boolean bValue) {
        this._bSerializesNull = BooleanUtils.parseToNotNullable(bValue);
        return this;
    }
}
