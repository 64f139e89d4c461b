/*
 * Keeps two stacks of UndoRedoObject entries: new entries go onto the undo stack, undo moves the
 * top entry to the redo stack, and redo moves it back. Adding a new entry clears the redo stack,
 * so redo is only possible after one or more undos with no add in between. Both actions return
 * null when their source stack is empty.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo;

import java.util.Stack;

public class UndoRedoModel {

    private int dimensionStack;
    private Stack<UndoRedoObject> undoStack;

    private Stack<UndoRedoObject> redoStack;

    public UndoRedoModel(){
        dimensionStack = 100;
        undoStack = new Stack<>();
        redoStack = new Stack<>();

    }

    public void addObjectToMemory(UndoRedoObject object){

        // Trims from the bottom, removing the oldest entries, until the push fits within the
        // limit. With the default 100, the stack holds at most 100 entries.
        while(!undoStack.isEmpty() && undoStack.size()>=dimensionStack){
            undoStack.remove(0);
        }
        undoStack.push(object);
        redoStack.clear();

    }

    public boolean canDoRedoAction(){

        return (redoStack.size()>0);
    }

    public boolean canDoUndoAction(){
        return (undoStack.size()>0);
    }

    public UndoRedoObject redoAction(){
        if(redoStack.size()>0){
            UndoRedoObject object = redoStack.pop();
            undoStack.push(object);
            return  object;
        }
        return null;
    }

    public void setDimensionStack(int dimension){
        // The new limit takes effect only on the next addObjectToMemory; with a limit of 0 or less
        // that call empties the undo stack and then pushes, leaving one entry.
        dimensionStack = dimension;

    }

    public void terminateUndoRedo(){
        undoStack.clear();
        redoStack.clear();
    }

    public UndoRedoObject undoAction(){
        if(undoStack.size()>0){

            UndoRedoObject object = undoStack.pop();
            redoStack.push(object);
            return  object;

        }
        return null;
    }

}
