/*
 * Carries the ID of an existing meta entry and the new value to write to it, both stored on the
 * inherited model; setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;

public class BMetaEditValueUsingIDDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaEditValueUsingIDDBAction(Class<ValueType> cls) {
        super(cls);
    }

    public int getID() {
        return ((BMetaModel) this._oModel).getID();
    }

    /**
     * This is an unchecked cast through the raw model type, so ValueType is not checked here at
     * run time.
     */
    public ValueType getValue() {
        return (ValueType) ((BMetaModel) this._oModel).getValue();
    }

    /**
     * Takes a boxed Integer while getID returns an int; the model's setID decides what a null
     * becomes.
     */
    public BMetaEditValueUsingIDDBAction<ValueType> setID(Integer num) {
        ((BMetaModel) this._oModel).setID(num);
        return this;
    }

    public BMetaEditValueUsingIDDBAction<ValueType> setValue(ValueType valuetype) {
        ((BMetaModel) this._oModel).setValue(valuetype);
        return this;
    }
}
