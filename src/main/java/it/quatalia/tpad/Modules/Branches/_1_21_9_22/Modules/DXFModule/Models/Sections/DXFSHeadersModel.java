/*
 * Holds the HEADER section of a DXF document as a container of header variables; the methods only
 * narrow the inherited section operations to ADXFSHVariableModel, while lookups and removals by
 * integer handle reach the same container directly.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables.ADXFSHVariableModel;

public class DXFSHeadersModel extends DXFSectionModel
{
    public DXFSHeadersModel() {
        super("HEADER");
    }

    public boolean hasVariable(ADXFSHVariableModel pVariable) {
        return super.hasObject(pVariable);
    }

    public boolean removeVariable(ADXFSHVariableModel pVariable) {
        return super.removeObject(pVariable);
    }

    public boolean hasVariable(Integer iHandle) {
        return super.hasObject(iHandle);
    }

    public boolean removeVariable(Integer iHandle) {
        return super.removeObject(iHandle);
    }

    public boolean addEditVariable(ADXFSHVariableModel pVariable) {
        return super.addEditObject(pVariable);
    }
}
