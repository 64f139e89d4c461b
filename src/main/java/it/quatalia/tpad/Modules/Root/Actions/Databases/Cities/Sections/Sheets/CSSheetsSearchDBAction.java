/*
 * Sheet search action that adds a section ID to the generic search base and stores it in its own
 * field, not on a model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;

public class CSSheetsSearchDBAction extends AEntitiesSearchDBAction<CSSheetsSearchDBAction> {
    public int _iCSectionID;

    public CSSheetsSearchDBAction setCSectionID(Integer cSectionID) {
        // The argument is converted through IntegerUtils.parseToNotNullable so it fits the
        // primitive field.
        _iCSectionID = IntegerUtils.parseToNotNullable(cSectionID);
        return this;
    }

    public int getCSectionID() {
        return _iCSectionID;
    }
}
