/*
 * Names a single meta entry to read by its key, kept on the inherited model; only the key is set
 * here, and the value class is handled by ABMetaDBAction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;

public class BMetaGetUsingKeyDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaGetUsingKeyDBAction(Class<ValueType> cls) {
        super(cls);
    }

    public String getKey() {
        return ((BMetaModel) this._oModel).getKey();
    }

    public BMetaGetUsingKeyDBAction<ValueType> setKey(String str) {
        ((BMetaModel) this._oModel).setKey(str);
        return this;
    }
}
