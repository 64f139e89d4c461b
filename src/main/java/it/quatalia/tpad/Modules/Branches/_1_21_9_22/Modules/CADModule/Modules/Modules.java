package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.MementoModule.MementoModule;

/***
 * <b>Modules</b> è il contenitore
 * di tutti i moduli di controllo preventivamente inizializzati
 * sotto.
 */
public class Modules {

    /**
     * Created together with the container, so every caller of one Modules instance shares the same
     * undo and redo history.
     */
    public MementoModule mementoModule = new MementoModule();

    /***
     * Risponde all'esigenza di memorizzare gli stati per annullare e ripetere le azioni
     * @return Risponde il modulo [MementoModule].
     */
    public MementoModule getMementoModule() {
        return mementoModule;
    }
}
