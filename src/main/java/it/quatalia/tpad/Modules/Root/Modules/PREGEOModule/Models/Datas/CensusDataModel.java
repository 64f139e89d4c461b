/*
 * Holds the census details passed to the first two row models: a protocol, an average east value,
 * an acquisition time and a chain of place models from city down to particle. isWhole decides
 * readiness by requiring a time later than the origin, a protocol, an average east value and a
 * named place at every level. Setters return the model so calls chain.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Sections.CSSSectionModel;

public class CensusDataModel extends ADataModel {
    /**
     * The book quote and office flag are not part of isWhole, so values such as 0 and false still
     * allow the model to be whole.
     */
    private int _iAverageBookQuoteOnSeaLevel;
    private String _sProtocol;
    private String _sAverageEast;
    private CityModel _mCity;
    private CSectionModel _mCSection;
    private CSSheetModel _mCSSheet;
    private CSSSectionModel _mCSSSection;
    private CSSParticleModel _mCSSParticle;
    private boolean _bIsOfficeOperation;
    /**
     * Starting at the origin keeps a fresh model from being whole until a later acquisition time
     * is set.
     */
    private TimeStamp _tsAcquisitionTime = TimeStamp.getOrigin();

    public CensusDataModel() {
        // Sending null through the setters gives both strings whatever
        // StringUtils.parseToNotNullable yields for null, instead of leaving the fields unset.
        this.setProtocol(null).setAverageEast(null);
    }

    /**
     * Each place level counts only when its model is present and its name passes the non-empty
     * check.
     */
    public boolean isCSSParticleWhole() { return _mCSSParticle != null && !StringUtils.isNullOrEmpty(_mCSSParticle.getName()); }
    public boolean isCSSSectionWhole() { return _mCSSSection != null && !StringUtils.isNullOrEmpty(_mCSSSection.getName()); }
    public boolean isCSSheetWhole() { return _mCSSheet != null && !StringUtils.isNullOrEmpty(_mCSSheet.getName()); }
    public boolean isCSectionWhole() { return _mCSection != null && !StringUtils.isNullOrEmpty(_mCSection.getName()); }
    /**
     * The city's cadastre code must be exactly four characters long: length 4 passes, while 3 or 5
     * fails.
     */
    public boolean isCityWhole() { return _mCity != null && _mCity.getCadastreCode().length() == 4; }
    public boolean isProtocolWhole() {
        return !StringUtils.isNullOrEmpty(_sProtocol);
    }

    @Override
    public boolean isWhole() {
        // The time comparison is strict, so a time equal to the origin fails. The checks
        // short-circuit in order, with the time first.
        return _tsAcquisitionTime.compareTo(TimeStamp.getOrigin()) > 0 && isProtocolWhole() && !StringUtils.isNullOrEmpty(_sAverageEast) &&
                isCityWhole() && isCSectionWhole() && isCSSheetWhole() && isCSSSectionWhole() && isCSSParticleWhole();
    }

    public TimeStamp getAcquisitionTime() { return _tsAcquisitionTime; }
    public int getAverageBookQuoteOnSeaLevel() { return _iAverageBookQuoteOnSeaLevel; }
    public String getAverageEast(){ return _sAverageEast; }
    @Nullable public CSSParticleModel getCSSParticle() { return _mCSSParticle; }
    @Nullable public CSSSectionModel getCSSSection() { return _mCSSSection; }
    @Nullable public CSSheetModel getCSSheet() { return _mCSSheet; }
    @Nullable public CSectionModel getCSection() { return _mCSection; }
    @Nullable public CityModel getCity() { return _mCity; }
    public boolean getIsOfficeOperation() { return _bIsOfficeOperation; }
    public String getProtocol() { return _sProtocol; }

    /**
     * The time goes through TimeStampUtils.parseToNotNullable, so what a null argument leaves
     * behind is decided there.
     */
    public CensusDataModel setAcquisitionTime(final TimeStamp timeStamp ) {
        _tsAcquisitionTime = TimeStampUtils.parseToNotNullable(timeStamp);
        return this;
    }

    public CensusDataModel setAverageBookQuoteOnSeaLevel(final Integer averageBookQuoteOnSeaLevel) {
        _iAverageBookQuoteOnSeaLevel = IntegerUtils.parseToNotNullable(averageBookQuoteOnSeaLevel);
        return this;
    }

    public CensusDataModel setAverageEast(final String averageEast) {
        _sAverageEast = StringUtils.parseToNotNullable(averageEast);
        return this;
    }

    /**
     * The place setters store the model as given, with no checks; completeness is judged only
     * later by isWhole.
     */
    public CensusDataModel setCSSParticle(final CSSParticleModel model) {
        _mCSSParticle = model;
        return this;
    }

    public CensusDataModel setCSSSection(final CSSSectionModel model) {
        _mCSSSection = model;
        return this;
    }

    public CensusDataModel setCSSheet(final CSSheetModel model) {
        _mCSSheet = model;
        return this;
    }

    public CensusDataModel setCSection(final CSectionModel model) {
        _mCSection = model;
        return this;
    }

    public CensusDataModel setCity(final CityModel model) {
        _mCity = model;
        return this;
    }

    public CensusDataModel setIsOfficeOperation(final Boolean isOfficeOperation) {
        _bIsOfficeOperation = BooleanUtils.parseToNotNullable(isOfficeOperation);
        return this;
    }

    public CensusDataModel setProtocol(final String protocol) {
        _sProtocol = StringUtils.parseToNotNullable(protocol);
        return this;
    }
}
