/*
 * Creates one MementoModule per instance and returns it from getMementoModule.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.MementoModule.MementoModule;

public class Modules {

    public MementoModule getMementoModule() {return _mementoModule;}

    public MementoModule _mementoModule = new MementoModule();
}
