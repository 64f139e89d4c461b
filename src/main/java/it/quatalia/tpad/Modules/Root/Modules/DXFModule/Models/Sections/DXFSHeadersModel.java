/*
 * Models the HEADER section, with header variables stored in the container inherited from
 * DXFSectionModel. Every method forwards either a variable model or an integer ID to the inherited
 * operations. It adds no fields.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables.ADXFSHVariableModel;

public class DXFSHeadersModel extends DXFSectionModel {
    //region Class Constructors
    public DXFSHeadersModel() {
        //Initialize variables
        super("HEADER");
    }
    //endregion Class Constructors

    //region public methods
    public boolean hasVariable(ADXFSHVariableModel mVar) {
        return hasObject(mVar);
    }

    public boolean removeVariable(ADXFSHVariableModel mVar) {
        return removeObject(mVar);
    }

    public boolean hasVariable(Integer iSectionID) {
        return hasObject(iSectionID);
    }

    public boolean removeVariable(Integer iSectionID) {
        return removeObject(iSectionID);
    }

    /**
     * Narrows the argument to header-variable models and returns the container's result unchanged.
     */
    public boolean addEditVariable(ADXFSHVariableModel mVar) {
        return addEditObject(mVar);
    }
    //endregion public methods
}
