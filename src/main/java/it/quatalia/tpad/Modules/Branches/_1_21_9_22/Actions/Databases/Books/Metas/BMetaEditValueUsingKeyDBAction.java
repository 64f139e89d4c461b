/*
 * Works like the ID-based value edit, but the target meta entry is picked by its key string. The
 * key and the new value both live on the inherited model, and setters return this.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;

public class BMetaEditValueUsingKeyDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaEditValueUsingKeyDBAction(Class<ValueType> cls) {
        super(cls);
    }

    public String getKey() {
        return ((BMetaModel) this._oModel).getKey();
    }

    /**
     * This is an unchecked cast back to ValueType, because the model is reached through a raw
     * BMetaModel reference.
     */
    public ValueType getValue() {
        return (ValueType) ((BMetaModel) this._oModel).getValue();
    }

    public BMetaEditValueUsingKeyDBAction<ValueType> setKey(String str) {
        ((BMetaModel) this._oModel).setKey(str);
        return this;
    }

    public BMetaEditValueUsingKeyDBAction<ValueType> setValue(ValueType valuetype) {
        ((BMetaModel) this._oModel).setValue(valuetype);
        return this;
    }
}
