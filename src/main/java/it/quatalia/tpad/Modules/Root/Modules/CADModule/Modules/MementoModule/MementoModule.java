/*
 * Creates one MementoController with the module and returns that same instance from getController.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.MementoModule;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.MementoModule.Controllers.MementoController;

public class MementoModule {

    public MementoController getController() {
        return _modelController;
    }

    public MementoController _modelController;

    public MementoModule() {
        _modelController = new MementoController();
    }
}
