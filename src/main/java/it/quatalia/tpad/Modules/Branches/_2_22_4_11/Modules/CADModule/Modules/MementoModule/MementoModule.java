/*
 * Owns a single MementoController, created with the module and exposed both as a public field and
 * through getController.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.MementoModule;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.MementoModule.Controllers.MementoController;

public class MementoModule {
    public MementoController controller = new MementoController();
    public MementoController getController(){
        return this.controller;
    }
}
