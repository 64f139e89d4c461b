/*
 * Keeps undo and redo history as two stacks of original/modified pairs. snapshot records a change
 * and empties the redo stack; undo moves the top entry to redo and redo moves it back, each
 * returning the entry for the caller to apply. Example: snapshot A, snapshot B, undo returns B and
 * redo holds B; a new snapshot C then discards B.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.MementoModule.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.MementoModule.Models.MementoModel;

import java.util.Stack;

public class MementoController {

    public Stack<MementoModel> undoStack;
    public Stack<MementoModel> redoStack;

    public MementoController() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    public boolean canDoUndo() {
        return !undoStack.empty();
    }

    public boolean canDoRedo() {
        return !redoStack.empty();
    }

    @Nullable
    public MementoModel undo() {
        if (!canDoUndo()) return null;

        final MementoModel pop = undoStack.pop();
        // A new MementoModel holding the same two references is pushed, while the popped object
        // goes to the caller.
        redoStack.push(new MementoModel(pop.getOriginal(), pop.getModified()));
        return pop;
    }

    @Nullable
    public MementoModel redo() {
        if (!canDoRedo()) return null;

        final MementoModel pop = redoStack.pop();
        undoStack.push(new MementoModel(pop.getOriginal(), pop.getModified()));
        return pop;
    }

    public boolean snapshot(AModel original, AModel modified) {
        return snapshot(new MementoModel(original, modified));
    }

    public boolean snapshot(final MementoModel memento) {
        // Null or half-filled mementos are rejected with false and leave both stacks untouched.
        if (memento == null || !memento.isWhole()) return false;

        undoStack.push(memento.toMementoModel());
        redoStack.clear();
        return true;
    }
}
