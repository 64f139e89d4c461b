/*
 * Holds the technician's names, job, instrumentation, rover type and province, and decides through
 * isWhole whether they are enough to compile. Strings start empty and the rover type starts as
 * Unknown, so a fresh model is not whole. Setters return the model for chaining.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DRover;

public class TechnicianDataModel extends ADataModel {
    private ProvinceModel _mProvince;
    private DRover.EType _eRoverType;
    private String _sInstrumentation;
    private String _sJob;
    private String _sFirstName;
    private String _sLastName;

    public TechnicianDataModel() {
        this._sInstrumentation = "";
        this._sJob = "";
        this._sFirstName = "";
        this._sLastName = "";
        // Going through setRoverType maps null to Unknown, so the field is never null after
        // construction.
        this.setRoverType(null);
    }

    @Override
    public boolean isWhole() {
        // Both names need at least two characters, so a one-letter name fails even though it is
        // non-empty. The province must be set and carry a non-empty name.
        return !StringUtils.isNullOrEmpty(_sFirstName) && _sFirstName.length() > 1 && !StringUtils.isNullOrEmpty(_sLastName) && _sLastName.length() > 1 && !StringUtils.isNullOrEmpty(_sJob) &&
                !StringUtils.isNullOrEmpty(_sInstrumentation) && _eRoverType != DRover.EType.Unknown && _mProvince != null && !StringUtils.isNullOrEmpty(_mProvince.getName());
    }

    public String getFirstName() { return _sFirstName; }
    public String getFullName(){
        // Last name comes first with one space between, so last "Ab" and first "Cd" give "Ab Cd".
        // An empty part leaves a leading or trailing space.
        return _sLastName + " " + _sFirstName;
    }
    public String getInstrumentation() {
        return _sInstrumentation;
    }
    public String getJob() {
        return _sJob;
    }
    public String getLastName() { return _sLastName; }
    public ProvinceModel getProvince() { return _mProvince; }
    public DRover.EType getRoverType() { return _eRoverType; }

    public TechnicianDataModel setFirstName(String sName) {
        _sFirstName = StringUtils.parseToNotNullable(sName);
        return this;
    }

    public TechnicianDataModel setInstrumentation(String sInstrument) {
        _sInstrumentation = StringUtils.parseToNotNullable(sInstrument);
        return this;
    }

    public TechnicianDataModel setJob(String sJob) {
        _sJob = StringUtils.parseToNotNullable(sJob);
        return this;
    }

    public TechnicianDataModel setLastName(String sName) {
        _sLastName = StringUtils.parseToNotNullable(sName);
        return this;
    }

    public TechnicianDataModel setProvince(final ProvinceModel province) {
        _mProvince = province;
        return this;
    }

    public TechnicianDataModel setRoverType(final DRover.EType eRover) {
        _eRoverType = eRover == null ? DRover.EType.Unknown : eRover;
        return this;
    }
}
