/*
 * Holds CAD style settings as a background color plus body, footer and navigation bar sub-styles.
 * The sub-styles are created in the constructor, so the getters return objects for a new instance.
 * setBackgroundColor returns this for chaining, and toBCADStyleModel copies the whole model
 * through a JSON round trip.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Bodies.BCADBodyStyleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Footers.BCADFooterStyleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Navigations.BCADNavigationBarStyleModel;

public class BCADStyleModel extends AModel {

    private int _iBackgroundColor;
    private BCADBodyStyleModel _mBodyStyle;
    private BCADFooterStyleModel _mFooterStyle;
    private BCADNavigationBarStyleModel _mNavigationBarStyle;

    public BCADStyleModel() {
        this._mBodyStyle = new BCADBodyStyleModel();
        this._mFooterStyle = new BCADFooterStyleModel();
        this._mNavigationBarStyle = new BCADNavigationBarStyleModel();
    }

    public int getBackgroundColor() {
        return this._iBackgroundColor;
    }

    public BCADBodyStyleModel getBodyStyle() {
        return this._mBodyStyle;
    }

    public BCADFooterStyleModel getFooterStyle() {
        return this._mFooterStyle;
    }

    public BCADNavigationBarStyleModel getNavigationBarStyle() {
        return this._mNavigationBarStyle;
    }

    /**
     * A nullable color is turned into a plain int by IntegerUtils before it is stored.
     */
    public BCADStyleModel setBackgroundColor(Integer backgroundColor) {
        this._iBackgroundColor = IntegerUtils.parseToNotNullable(backgroundColor);
        return this;
    }

    /**
     * Encodes to JSON and decodes into a new instance, so the copy's sub-styles are separate
     * objects. The result is marked nullable.
     */
    @Nullable
    public BCADStyleModel toBCADStyleModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BCADStyleModel.class);
    }

}
