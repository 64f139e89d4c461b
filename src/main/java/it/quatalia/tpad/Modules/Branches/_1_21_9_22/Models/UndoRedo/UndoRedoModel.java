package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo;

import java.util.Stack;

/**
 * Undo and redo history as two stacks: undo moves an entry to redo and redo moves it back, while
 * adding a new entry empties redo.
 */
public class UndoRedoModel {

    //# MEMBERS
    private int dimensionStack;

    private Stack<UndoRedoObject> undoStack, redoStack;


    //# CONSTRUCTOR
    public UndoRedoModel() {
        //VARS
        dimensionStack = 100;

        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }


    //# ACTIONS
    public void addObjectToMemory(UndoRedoObject undoredoObject) {
        //CHECK IN ORDER TO PERFORM CIRCULAR POP OPERATION
        while (!undoStack.isEmpty() && undoStack.size() >= dimensionStack) {
            // Drops the oldest entries at the bottom until the push fits, so with the default of
            // 100 the stack holds at most 100 entries.
            undoStack.remove(0);
        }

        //PUT ELEMENT ON STACK
        undoStack.push(undoredoObject);

        //  RESET REDO STACK
        redoStack.clear();
    }

    /**
     * Moves the newest redo entry back onto undo and returns it; returns null when there is
     * nothing to redo.
     */
    public UndoRedoObject redoAction() {
        //CHECK REDO STACK
        if (redoStack.size() <= 0) {
            return null;
        }

        //PERFORM REDO OPERATION
        UndoRedoObject undoRedoObject = redoStack.pop();

        //SAVE ELEMENT POPPED TO UNDO STACK
        undoStack.push(undoRedoObject);

        return undoRedoObject;
    }

    public void terminateUndoRedo() {
        //RESET UNDO AND REDO STACKS
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * Moves the newest undo entry onto redo and returns it; returns null when the undo stack is
     * empty.
     */
    public UndoRedoObject undoAction() {
        //CHECK UNDO STACK
        if (undoStack.size() <= 0) {
            return null;
        }

        //PERFORM UNDO OPERATION
        UndoRedoObject undoRedoObject = undoStack.pop();

        //SAVE ELEMENT POPPED TO REDO STACK
        redoStack.push(undoRedoObject);

        return undoRedoObject;
    }


    //# GETTERS
    public boolean canDoRedoAction() {
        return redoStack.size() > 0;
    }

    public boolean canDoUndoAction() {
        return undoStack.size() > 0;
    }


    //# SETTERS
    public void setDimensionStack(int iDimensionStack) {
        // Takes effect on the next add, which trims a stack already above the new limit.
        dimensionStack = iDimensionStack;
    }

}
