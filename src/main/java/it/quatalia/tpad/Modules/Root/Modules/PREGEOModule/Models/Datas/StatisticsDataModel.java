/*
 * Holds the version string and four enum settings for the statistics part, each starting at empty
 * or Unknown. It is whole only when the version is non-empty and no setting is null or Unknown.
 * Setters return the model for chaining.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DBook;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DPrecision;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DUpdate;

public class StatisticsDataModel extends ADataModel {
    private DBook.EType _eBookType;
    private DUpdate.EType _eUpdateType;
    private DPrecision.EAngular _eAngularPrecision;
    private DPrecision.ELinear _eLinearPrecision;
    private String _sVersion;

    /**
     * Since every enum starts at Unknown, a fresh model fails isWhole until each one is set to a
     * known value.
     */
    public StatisticsDataModel() {
        _sVersion = "";
        this._eBookType = DBook.EType.Unknown;
        this._eUpdateType = DUpdate.EType.Unknown;
        this._eAngularPrecision = DPrecision.EAngular.Unknown;
        this._eLinearPrecision = DPrecision.ELinear.Unknown;
    }

    @Override
    public boolean isWhole() {
        // The null checks matter for the update type, the one setter that stores null as given;
        // the other setters map null to Unknown.
        return !StringUtils.isNullOrEmpty(_sVersion) && _eBookType != null && _eBookType != DBook.EType.Unknown && _eUpdateType != null && _eUpdateType != DUpdate.EType.Unknown &&
                _eLinearPrecision != null && _eLinearPrecision != DPrecision.ELinear.Unknown && _eAngularPrecision != null && _eAngularPrecision != DPrecision.EAngular.Unknown;
    }

    public DPrecision.EAngular getAngularPrecision() { return _eAngularPrecision; }
    public DBook.EType getBookType(){ return _eBookType; }
    public DPrecision.ELinear getLinearPrecision() { return _eLinearPrecision; }
    public DUpdate.EType getUpdateType() { return _eUpdateType; }
    public String getVersion() { return _sVersion; }

    public StatisticsDataModel setAngularPrecision(final DPrecision.EAngular ePrecision) {
        // A null precision falls back to Unknown, which isWhole rejects, so clearing a value makes
        // the model incomplete again.
        _eAngularPrecision = ePrecision == null ? DPrecision.EAngular.Unknown : ePrecision;
        return this;
    }

    public StatisticsDataModel setBookType(final DBook.EType eType) {
        _eBookType = eType == null ? DBook.EType.Unknown : eType;
        return this;
    }

    public StatisticsDataModel setLinearPrecision(final DPrecision.ELinear ePrecision) {
        _eLinearPrecision = ePrecision == null ? DPrecision.ELinear.Unknown : ePrecision;
        return this;
    }

    public StatisticsDataModel setUpdateType(final DUpdate.EType eType) {
        _eUpdateType = eType;
        return this;
    }

    public StatisticsDataModel setVersion(final String sVersion) {
        _sVersion = StringUtils.parseToNotNullable(sVersion);
        return this;
    }
}
