/*
 * Wraps the map style of a CAD body; the constructor creates it, so getMapStyle returns a ready
 * instance whose colours callers set in place.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Bodies;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Bodies.Maps.BCADBMapStyleModel;

public class BCADBodyStyleModel extends AModel
{
    private BCADBMapStyleModel _mMapStyle;

    public BCADBodyStyleModel()
    {
        _mMapStyle = new BCADBMapStyleModel();
    }

    public BCADBMapStyleModel getMapStyle()
    {
        return _mMapStyle;
    }
}
