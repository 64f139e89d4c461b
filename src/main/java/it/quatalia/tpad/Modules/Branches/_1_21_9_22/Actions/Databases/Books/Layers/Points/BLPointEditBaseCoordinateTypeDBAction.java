/*
 * Carries only the ID of a point, kept on the inherited _oModel and set through a chainable
 * setter. No coordinate-type value is read or written by this class.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

public class BLPointEditBaseCoordinateTypeDBAction extends ABLPointDBAction {

    public int getID() {
        return super._oModel.getID();
    }

    public BLPointEditBaseCoordinateTypeDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

    
    
}
