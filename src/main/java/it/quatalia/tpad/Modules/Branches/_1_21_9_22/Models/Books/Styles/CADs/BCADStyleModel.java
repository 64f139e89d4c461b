/*
 * Holds the colour settings of one CAD style as a tree: a background colour of its own plus body,
 * footer and navigation bar sub-models, each built in the constructor. Callers read the sub-models
 * through the getters and change them in place, since each getter returns the same stored
 * instance. A separate copy of the whole tree comes from toBCADStyleModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Bodies.BCADBodyStyleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Footers.BCADFooterStyleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Navigations.BCADNavigationBarStyleModel;

public class BCADStyleModel extends AModel
{
    private int _iBackgroundColor;
    private BCADBodyStyleModel _mBodyStyle;
    private BCADFooterStyleModel _mFooterStyle;
    private BCADNavigationBarStyleModel _mNavigationBarStyle;

    /**
     * Building the three sub-models here means the getters return non-null objects on a fresh
     * instance.
     */
    public BCADStyleModel()
    {
        _mBodyStyle = new BCADBodyStyleModel();
        _mFooterStyle = new BCADFooterStyleModel();
        _mNavigationBarStyle = new BCADNavigationBarStyleModel();
    }

    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    public BCADBodyStyleModel getBodyStyle()
    {
        return _mBodyStyle;
    }

    public BCADFooterStyleModel getFooterStyle()
    {
        return _mFooterStyle;
    }

    public BCADNavigationBarStyleModel getNavigationBarStyle()
    {
        return _mNavigationBarStyle;
    }

    /**
     * Returns this so setters chain; the boxed argument is stored as a primitive int.
     */
    public BCADStyleModel setBackgroundColor(Integer iColor)
    {
        this._iBackgroundColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    // Deep copy through a JSON round trip
    @Nullable
    public BCADStyleModel toBCADStyleModel()
    {
        String sJSON = JSONUtils.encode(this);
        return JSONUtils.decode(sJSON, BCADStyleModel.class);
    }
}
