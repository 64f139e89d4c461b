/*
 * Generic base for book meta actions whose value type the caller chooses. The constructor builds a
 * BMetaModel for that value class and hands it to the superclass. It also keeps the class so that
 * getValueType can report it.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetaModel;

public class ABMetaDBAction<ValueType> extends AEntityDBAction<BMetaModel<ValueType>> {
    public Class<ValueType> valueClass;

    public ABMetaDBAction(Class<ValueType> valueClass) {
        super(new BMetaModel<>(valueClass));
        this.valueClass = valueClass;
    }

    public Class<ValueType> getValueType() { return this.valueClass; }
}
