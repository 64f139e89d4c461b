/*
 * Base for the book meta database actions: each one builds a BMetaModel for a chosen value class
 * and keeps that same class on itself so callers can read it back through getValueType.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas.BMetaModel;

public class ABMetaDBAction<ValueType> extends AEntityDBAction<BMetaModel<ValueType>> {

    public Class<ValueType> valueType;

    public ABMetaDBAction(Class<ValueType> _valueType) {

        // The class token reaches the model first and is then stored here, so both hold the same
        // Class object.
        super(new BMetaModel<>(_valueType));

        valueType = _valueType;
    }

    /**
     * get ValueType
     *
     * @return ValueType
     */
    public Class<ValueType> getValueType() {
        return valueType;
    }
}
