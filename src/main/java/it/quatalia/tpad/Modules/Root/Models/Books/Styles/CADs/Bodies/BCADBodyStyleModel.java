/*
 * Style holder that owns one map style object, created with the model and returned as the same
 * instance so callers edit it in place.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Bodies;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Bodies.Maps.BCADBMapStyleModel;

public class BCADBodyStyleModel extends AModel
{
    private BCADBMapStyleModel _mMapStyle = new BCADBMapStyleModel();

    public BCADBMapStyleModel getMapStyle()
    {
        return _mMapStyle;
    }
}
