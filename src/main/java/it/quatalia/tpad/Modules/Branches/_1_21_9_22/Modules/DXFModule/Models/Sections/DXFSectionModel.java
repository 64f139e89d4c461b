/*
 * Base for a named DXF section. It owns a container of DXF objects and delegates adding, lookup
 * and removal, by instance or by integer handle, to that container. It serializes as a SECTION
 * record carrying the name, then the inherited object text, then the container's text, then
 * ENDSEC.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFObjectModel;

public class DXFSectionModel extends DXFObjectModel
{
    private String _sName;
    private DXFContainerModel<DXFObjectModel> _lDXFObjects;

    /**
     * The name is stored unchecked; a null, empty or whitespace name makes toString produce
     * nothing.
     */
    public DXFSectionModel(String sName) {
        super();
        this._lDXFObjects = new DXFContainerModel<>();
        this._sName = sName;
    }

    public boolean hasObject(DXFObjectModel pObject) {
        return this._lDXFObjects.hasObject(pObject);
    }

    public boolean removeObject(DXFObjectModel pObject) {
        return this._lDXFObjects.removeObject(pObject);
    }
    
    @NonNull
    @Override
    public String toString() {
        // With a blank name the whole section, contents included, is left out rather than written
        // with an empty group 2 value.
        return StringUtils.isNullOrEmptyOrWhiteSpace(this._sName)
                ? ""
                : "0\nSECTION\n"
                    + "2\n" + this._sName + "\n"
                    + super.toString()
                    + this._lDXFObjects.toString()
                    + "0\nENDSEC\n";
    }

    public boolean hasObject(Integer iHandle) {
        return _lDXFObjects.hasObject(iHandle);
    }

    public boolean removeObject(Integer iHandle) {
        return _lDXFObjects.removeObject(iHandle);
    }

    public boolean addEditObject(DXFObjectModel pObject) {
        return this._lDXFObjects.addEditObject(pObject);
    }
}
