package it.quatalia.tpad.Modules.Root.Models.UndoRedo;

import java.util.Stack;

/**
 * Two stacks: undo moves the top entry to redo, redo moves it back, and a new entry clears redo.
 */
public class UndoRedoModel
{
    //region Fields

    private int dimensionStack = 100;
    private Stack<UndoRedoObject> undoStack;
    private Stack<UndoRedoObject> redoStack;

    //endregion

    //region Constructors block

    public UndoRedoModel()
    {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    //endregion

    //region Methods

    public void addObjectToMemory(UndoRedoObject undoredoEntity)
    {
        // Trims the oldest entries until the push fits within the limit. With the limit of 100,
        // the stack holds at most 100 entries.
        while(!undoStack.isEmpty() && undoStack.size() >= dimensionStack)
        {
            undoStack.remove(0);
        }

        undoStack.push(undoredoEntity);

        // A new action makes the old redo history invalid.
        redoStack.clear();
    }

    public UndoRedoObject redoAction()
    {
        // Returns null when there is nothing to redo.
        if(redoStack.size() <= 0) return null;

        UndoRedoObject _UE = redoStack.pop();

        undoStack.push(_UE);

        return _UE;
    }

    public void terminateUndoRedo()
    {
        undoStack.clear();
        redoStack.clear();
    }

    public UndoRedoObject undoAction()
    {
        // Returns null when there is nothing to undo.
        if(undoStack.size() <= 0) return null;

        UndoRedoObject _UE = undoStack.pop();

        redoStack.push(_UE);

        return _UE;
    }

    //endregion

    //region Getters

    public boolean canDoRedoAction() { return redoStack.size() > 0; }

    public boolean canDoUndoAction() { return undoStack.size() > 0; }
    //endregion

    //region Setters

    public void setDimensionStack(int dimensionStack)
    {
        // No range check. Lowering the limit shrinks the stack on the next add.
        this.dimensionStack = dimensionStack;
    }

    //endregion


}
