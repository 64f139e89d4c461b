/*
 * Base for the book meta actions, generic over the meta value type. It builds a BMetaModel for
 * that class, passes the instance to the base constructor, and keeps the class in valueType.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;

public class ABMetaDBAction<ValueType> extends AEntityDBAction<BMetaModel<ValueType>> {
    public Class<ValueType> valueType;

    public ABMetaDBAction(Class<ValueType> cls) {
        super(new BMetaModel(cls));
        this.valueType = cls;
    }

    public Class<ValueType> getValueType() {
        return this.valueType;
    }
}
