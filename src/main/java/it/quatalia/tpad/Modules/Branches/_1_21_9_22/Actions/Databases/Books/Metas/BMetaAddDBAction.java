/*
 * Prepares a meta entry to be added by setting and reading its key and value on the model that
 * ABMetaDBAction built for the given value class.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;

public class BMetaAddDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaAddDBAction(Class<ValueType> cls) {
        super(cls);
    }

    public String getKey() {
        return ((BMetaModel) this._oModel).getKey();
    }

    /**
     * The model is reached through a raw BMetaModel reference, so getValue gives an Object that is
     * cast back to ValueType unchecked; a mismatch only surfaces where the caller uses the value.
     */
    public ValueType getValue() {
        return (ValueType) ((BMetaModel) this._oModel).getValue();
    }

    public BMetaAddDBAction<ValueType> setKey(String str) {
        ((BMetaModel) this._oModel).setKey(str);
        return this;
    }

    public BMetaAddDBAction<ValueType> setValue(ValueType valuetype) {
        ((BMetaModel) this._oModel).setValue(valuetype);
        return this;
    }
}
