/*
 * Section named HEADER holding header variable models. Each typed method forwards to the matching
 * inherited container call, either by the variable itself or by its integer handle.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables.ADXFSHVariableModel;

public class DXFSHeadersModel extends DXFSectionModel {

    public DXFSHeadersModel() { super("HEADER"); }

    public boolean hasVariable(ADXFSHVariableModel variable) { return hasObject(variable); }

    public boolean removeVariable(ADXFSHVariableModel variable) { return removeObject(variable); }

    public boolean hasVariable(Integer variableHandle) { return hasObject(variableHandle); }

    public boolean removeVariable(Integer variableHandle) { return removeObject(variableHandle); }

    public boolean addEditVariable(ADXFSHVariableModel variable) {
        return addEditObject(variable);
    }

}
