/*
 * Groups the style of the body section, whose only part is a map style object that the constructor
 * creates; the map colors are changed through the object that getMapStyle returns.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Bodies;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Bodies.Maps.BCADBMapStyleModel;

public class BCADBodyStyleModel extends AModel
{
    private BCADBMapStyleModel _mMapStyle;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public BCADBodyStyleModel()
    {
        super();

        // Built here so getMapStyle returns a non-null object on a new instance.
        _mMapStyle = new BCADBMapStyleModel();
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    public BCADBMapStyleModel getMapStyle() {
        // Returns the held object itself, so setter calls on it change this model.
        return _mMapStyle;
    }
    //endregion
}
