/*
 * Holds the style settings for a CAD screen: a background color and three nested style objects for
 * the body, the footer and the navigation bar. The constructor builds each nested object, so all
 * three getters return non-null objects on a newly built instance. Callers change nested colors
 * through the objects those getters return, because there are no setters for them.
 * toBCADStyleModel gives callers an independent copy of the whole tree.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Bodies.BCADBodyStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Footers.BCADFooterStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Navigations.BCADNavigationBarStyleModel;

public class BCADStyleModel extends AModel
{
    /**
     * Primitive int, so it reads 0 until setBackgroundColor is called.
     */
    private int _iBackgroundColor;
    private BCADBodyStyleModel _mBodyStyle;
    private BCADFooterStyleModel _mFooterStyle;
    private BCADNavigationBarStyleModel _mNavigationBarStyle;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public BCADStyleModel()
    {
        super();

        // The nested models are created eagerly so that a caller can write
        // getBodyStyle().getMapStyle() on a new instance without a null check.
        _mBodyStyle = new BCADBodyStyleModel();
        _mFooterStyle = new BCADFooterStyleModel();
        _mNavigationBarStyle = new BCADNavigationBarStyleModel();
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    public int getBackgroundColor() {
        return _iBackgroundColor;
    }
    public BCADBodyStyleModel getBodyStyle() {
        return _mBodyStyle;
    }
    public BCADFooterStyleModel getFooterStyle() {
        return _mFooterStyle;
    }
    public BCADNavigationBarStyleModel getNavigationBarStyle() {
        return _mNavigationBarStyle;
    }
    //endregion

    //region > SETTERS
    // ============================================================
    // SETTERS
    // ============================================================
    public BCADStyleModel setBackgroundColor(Integer iBackgroundColor) {
        // Takes a boxed Integer and passes it through IntegerUtils.parseToNotNullable before
        // storing it in the primitive field; returning this lets calls be chained.
        _iBackgroundColor = IntegerUtils.parseToNotNullable(iBackgroundColor);
        return this;
    }
    //endregion

    //region > IN-CYCLE METHODS
    // ============================================================
    // IN-CYCLE METHODS
    // ============================================================
    // --------------------------------------------------------
    // UTILS
    // --------------------------------------------------------
    // Deep copy through a JSON round trip
    @Nullable
    public BCADStyleModel toBCADStyleModel() {
        // Only what JSONUtils.encode writes reaches the copy, so nested models are rebuilt as new
        // objects rather than shared; callers must handle the null return allowed by the
        // annotation.
        return JSONUtils.decode(JSONUtils.encode(this), BCADStyleModel.class);
    }
    //endregion
}
