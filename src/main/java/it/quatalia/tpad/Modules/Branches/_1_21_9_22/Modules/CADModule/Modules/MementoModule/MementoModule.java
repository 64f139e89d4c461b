package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.MementoModule;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.MementoModule.Controllers.MementoController;

/***
 * <b>MementoModule</b> è una classe che contiene i controller/singleton riguardanti la gestione degli stati degli oggetti al fine di permettere l'uso
 * dei comandi di annulla e ripeti.
 */
public class MementoModule {

    /**
     * One controller per MementoModule instance; every caller reaching it through the same module
     * pushes to and pops from the same two stacks.
     */
    public MementoController controller = new MementoController();

    /***
     * Risponde al controller/singleton preposto ad effettuare la gestione degli stati degli oggetti al fine di permettere l'uso
     * dei comandi di annulla e ripeti.
     * @return Il controller/singleton.
     */
    public MementoController getController() {
        return controller;
    }
}
