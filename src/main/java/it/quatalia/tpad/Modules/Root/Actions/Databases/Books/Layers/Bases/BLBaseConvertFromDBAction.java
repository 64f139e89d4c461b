/*
 * Carries a BLPointModel on the inherited _oModel as this action's single input, settable in a
 * chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

public   class BLBaseConvertFromDBAction extends ABLBaseDBAction {

    public BLPointModel getBLPoint() {
        return _oModel.getBLPoint();
    }

    public BLBaseConvertFromDBAction setBLPoint(BLPointModel pBLPoint) {
        _oModel.setBLPoint(pBLPoint);
        return this;
    }

}
