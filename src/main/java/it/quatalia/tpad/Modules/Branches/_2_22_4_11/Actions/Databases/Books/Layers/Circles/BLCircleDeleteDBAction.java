/*
 * Holds the ID of one circle in the inherited BLCircleModel. setID returns this so it can be
 * chained, and getID reads the value back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

public class BLCircleDeleteDBAction extends ABLCircleDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getID() {
        return _oModel.getID();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLCircleDeleteDBAction setID(Integer pID) {
        // The boxed ID is handed to the model unchanged.
        _oModel.setID(pID);
        return this;
    }

}
