/*
 * Groups the CAD submodules; it holds one MementoModule, created with this object and returned by
 * getMementoModule.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.MementoModule.MementoModule;

public class Modules {

    public MementoModule mementoModule = new MementoModule();
    public MementoModule getMementoModule(){
        return this.mementoModule;
    }

}
