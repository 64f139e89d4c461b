/*
 * Base for the named DXF sections: holds a container of child objects and forwards has, remove and
 * add-or-edit calls to it, by object or by handle. toString writes the section as DXF group-code
 * and value lines around the container's own text.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFObjectModel;

public class DXFSectionModel extends DXFObjectModel {

    private String _sName;
    private DXFContainerModel<DXFObjectModel> _lDXFObjects;

    public DXFSectionModel(String sName) {
        super();
        _sName = sName;
        _lDXFObjects = new DXFContainerModel<>();
    }

    public boolean hasObject(DXFObjectModel sChild) { return _lDXFObjects.hasObject(sChild); }

    public boolean removeObject(DXFObjectModel sChild) { return _lDXFObjects.removeObject(sChild); }

    @Override
    @NonNull
    public String toString() {
        // A null, empty or blank name yields an empty string, which drops the whole section and
        // its children. For HEADER the text is "0\nSECTION\n2\nHEADER\n", then the empty
        // DXFObjectModel text, the container's text and "0\nENDSEC\n".
        return StringUtils.isNullOrEmptyOrWhiteSpace(_sName)
                ? ""
                : 0 + "\n" + "SECTION" + "\n" +
                2 + "\n" + _sName + "\n" +
                super.toString() +
                _lDXFObjects.toString() +
                0 + "\n" + "ENDSEC" + "\n";
    }

    public boolean hasObject(Integer sChildHandle) {
        return _lDXFObjects.hasObject(sChildHandle);
    }

    public boolean removeObject(Integer sChildHandle) {
        return _lDXFObjects.removeObject(sChildHandle);
    }

    public boolean addEditObject(DXFObjectModel oChild) { return _lDXFObjects.addEditObject(oChild); }

}
