package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.MementoModule.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.MementoModule.Models.MementoModel;

import java.util.Stack;

/***
 * Il <b>MementoController</b> garantisce l'utilizzo delle istance dell'oggetto
 * memento per le funzioni di annulla ripeti.
 */
public class MementoController {

    /**
     * Undo holds applied changes with the newest on top; redo holds undone changes until the next
     * accepted snapshot clears it.
     */
    public Stack<MementoModel> undoStack;
    public Stack<MementoModel> redoStack;

    /***
     * Costruttore nativo.
     */
    public MementoController() {

        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    /***
     * Consente di effettuare la funzione di "ripeti" nello stack relativo.
     * @return In output risponde un model di memento.
     */
    @Nullable
    public MementoModel redo() {

        if (!canDoRedo()) {
            return null;
        }
        // Moves the top pair back onto the undo stack as a new memento with the same original and
        // modified, so undo can reverse it again. The pair is returned as is, and the caller
        // chooses which side to apply.
        MementoModel memento = redoStack.pop();
        undoStack.push(new MementoModel(memento.getOriginal(), memento.getModified()));
        return memento;
    }

    /***
     * Consente di memorizzare nei rispettivi stack una operazione relativa al funzionamento memento.
     * @param memento Il memento rappresenta una istanza dell'oggetto per la nuova modifica che è stata fatta.
     * @return In output si riceve una indicazione di risposta affinché si conferma l'operazione andata a buon fine o meno.
     */
    public boolean snapshot(MementoModel memento) {

        // Null or incomplete mementos are rejected and leave both stacks untouched.
        if (memento == null || !memento.isWhole()) {
            return false;
        }
        undoStack.push(memento.toMementoModel());
        // A new edit makes the undone branch unreachable, so redo history is dropped. For example,
        // undo A, then snapshot B, then redo returns null.
        redoStack.clear();
        return true;
    }

    /***
     * Consente di effettuare la funzione di "annulla" nello stack relativo.
     * @return In output risponde un model di memento.
     */
    @Nullable
    public MementoModel undo() {
        if (!canDoUndo()) {
            return null;
        }
        // Mirror of redo: the pair moves to the redo stack. The method returns null when there is
        // nothing to undo.
        MementoModel memento = undoStack.pop();
        redoStack.push(new MementoModel(memento.getOriginal(), memento.getModified()));
        return memento;
    }

    // - - - - - - [ PUBLIC ] - - - - - -

    /***
     * Consente di verificare se è possibile effettuare l'operazione di ripeti sullo stack attuale.
     * @return Risponde true if if is possible execute A redo operation otherwise false.
     */
    public boolean canDoRedo() {
        return !redoStack.empty();
    }

    /***
     * Consente di verificare se è possibile effettuare l'operazione di annulla sullo stack attuale.
     * @return Risponde true if if is possible execute A undo operation otherwise false.
     */
    public boolean canDoUndo() {
        return !undoStack.empty();
    }

    /***
     * Consente di memorizzare nei rispettivi stack una operazione relativa al funzionamento memento.
     * @param preState Rappresenta lo stato precedente del modello.
     * @param postState Rappresenta lo stato successivo al modello.
     * @return In output si riceve una indicazione di risposta affinché si conferma l'operazione andata a buon fine o meno.
     */
    public boolean snapshot(AModel preState, AModel postState) {
        return snapshot(new MementoModel(preState, postState));
    }
}
