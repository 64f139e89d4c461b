/*
 * Names a single meta entry to read by its ID, stored on the inherited model, while the value
 * class given to the constructor goes to ABMetaDBAction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;

public class BMetaGetUsingIDDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaGetUsingIDDBAction(Class<ValueType> cls) {
        super(cls);
    }

    public int getID() {
        return ((BMetaModel) this._oModel).getID();
    }

    public BMetaGetUsingIDDBAction<ValueType> setID(Integer num) {
        ((BMetaModel) this._oModel).setID(num);
        return this;
    }
}
