/*
 * Holds map display settings for a book: a type enum, a style enum and two detail arrays. Type and
 * style start as UNKNOWN, while both arrays stay null until set, which is why their getters are
 * @Nullable.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.Maps;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Enums.Maps.EMDetail;
import it.quatalia.tpad.Modules.Root.Enums.Maps.EMStyle;
import it.quatalia.tpad.Modules.Root.Enums.Maps.EMType;
import it.quatalia.tpad.Modules.Root.Models.Maps.Cadastre.Details.MCDetailModel;

public class BMapPreferencesModel {
    private EMType _eType;
    private EMStyle _eStyle;
    private EMDetail[] _aDetails;
    private MCDetailModel[] _aCDetails;

    public BMapPreferencesModel() {
        this._eType = EMType.UNKNOWN;
        this._eStyle = EMStyle.UNKNOWN;
    }

    @Nullable
    public MCDetailModel[] getCDetails() {
        return _aCDetails;
    }

    @Nullable
    public EMDetail[] getDetails() {
        return _aDetails;
    }

    public EMStyle getStyle() {
        return _eStyle;
    }

    public EMType getType() {
        return _eType;
    }

    /**
     * Stores the caller's array reference without copying it, so later changes to that array show
     * through getCDetails. setDetails behaves the same way.
     */
    public BMapPreferencesModel setCDetails(MCDetailModel[] val) {
        this._aCDetails = val;
        return this;
    }

    public BMapPreferencesModel setDetails(EMDetail[] val) {
        this._aDetails = val;
        return this;
    }

    /**
     * Unlike BCADPreferencesModel.setStyle, there is no fallback here. A null passed to this
     * method or to setType is stored as is, and getStyle or getType then returns null.
     */
    public BMapPreferencesModel setStyle(EMStyle val) {
        this._eStyle = val;
        return this;
    }

    public BMapPreferencesModel setType(EMType val) {
        this._eType = val;
        return this;
    }
}
