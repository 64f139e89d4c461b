/*
 * Holds a named DXF section whose child objects live in a DXFContainerModel. Lookups, removals and
 * add-or-edit calls are forwarded to that container, either by object or by integer ID. toString
 * wraps the base object's text and the container's text in SECTION and ENDSEC group-code pairs.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFObjectModel;

public class DXFSectionModel extends DXFObjectModel {

    //region Class Fields
    //Section objects container
    private DXFContainerModel<DXFObjectModel> _lDXFObjects;
    //Section name
    private String _sName;
    //endregion Class Fields

    //region Class Constructors
    public DXFSectionModel(String sName) {
        //Initialize variables
        this._lDXFObjects = new DXFContainerModel<>();
        this._sName = sName;
    }
    //endregion Class Constructors

    //region public methods

    public boolean hasObject(DXFObjectModel mObject) {
        return this._lDXFObjects.hasObject(mObject);
    }

    public boolean removeObject(DXFObjectModel mObject) {
        return this._lDXFObjects.removeObject(mObject);
    }

    @NonNull
    @Override
    public String toString() {
        // A null, empty or whitespace name gives an empty string, so the section is left out
        // entirely. A name such as "HEADER" starts the output as "0\nSECTION\n2\nHEADER\n", then
        // adds the base text and the children, and ends with "0\nENDSEC\n".
        return StringUtils.isNullOrEmptyOrWhiteSpace(_sName) ? "" : "0\n" + "SECTION" + "\n" +
                "2\n" + _sName + "\n" +
                super.toString() + _lDXFObjects.toString() +
                "0\n" + "ENDSEC" + "\n";
    }

    public boolean hasObject(Integer iSectionID) {
        return this._lDXFObjects.hasObject(iSectionID);
    }

    public boolean removeObject(Integer iSectionID) {
        return this._lDXFObjects.removeObject(iSectionID);
    }

    public boolean addEditObject(DXFObjectModel mObject) {
        return this._lDXFObjects.addEditObject(mObject);
    }
    //endregion public methods
}
