/*
 * Keeps an undo/redo history in two stacks, each entry a MementoModel pairing the model before and
 * after an edit. snapshot pushes onto undoStack. undo and redo pop from one stack, push a new
 * entry with the same two references onto the other, and return the popped entry. The controller
 * only moves entries; applying a returned pair is left to the caller.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.MementoModule.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.MementoModule.Models.MementoModel;

import java.util.Stack;

public class MementoController {

    public Stack<MementoModel> undoStack;
    public Stack<MementoModel> redoStack;

    public MementoController() {
        super();
        undoStack = new Stack<MementoModel>();
        redoStack = new Stack<MementoModel>();
    }

    public boolean snapshot(AModel original, AModel modified) {
        MementoModel model = new MementoModel(original, modified);
        return snapshot(model);
    }
    public boolean snapshot(MementoModel memento) {
        // An entry missing either side is refused with false and leaves both stacks unchanged. An
        // accepted entry empties redoStack, because a new edit starts a fresh branch.
        if (memento != null && memento.isWhole()) {
            undoStack.push(memento.toMementoModel());
            redoStack.clear();
            return true;
        }
        return false;
    }

    @Nullable
    public MementoModel undo() {
        if (!canDoUndo()) {
            return null;
        }
        MementoModel undo = undoStack.pop();
        redoStack.push(new MementoModel(undo.getOriginal(), undo.getModified()));
        return undo;
    }
    @Nullable
    public MementoModel redo() {
        if (!canDoRedo()) {
            return null;
        }
        MementoModel redo = redoStack.pop();
        undoStack.push(new MementoModel(redo.getOriginal(), redo.getModified()));
        return redo;
    }

    public boolean canDoUndo() {
        return !undoStack.empty();
    }
    public boolean canDoRedo() {
        return !redoStack.empty();
    }


}
