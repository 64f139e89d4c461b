/*
 * Wraps the models affected by one edit: objects holds the models the entry was created with,
 * currentObjects a second list filled through the setters, and undoredoTypeAction, a public field
 * starting at NONE, labels the kind of change.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo;

import it.quatalia.tpad.Interfaces.Models.IModel;

import java.util.ArrayList;

public class UndoRedoObject {

    public enum UNDOREDO_TYPE_ACTION{
        NONE,DESTROY_ACTION,CREATION_ACTION,EDIT_ACTION
    };

    private ArrayList<IModel> objects;
    private ArrayList<IModel> currentObjects;
    public UNDOREDO_TYPE_ACTION undoredoTypeAction;

    public void setCurrentObject(IModel objects){
        this.currentObjects.clear();
        this.currentObjects.add(objects);
    }
    public void setObject(IModel objects){
        this.objects.clear();
        this.objects.add(objects);

    }

    public void setObjects(ArrayList<IModel> objects) {
        this.objects = objects;
    }

    public UndoRedoObject(IModel objects){
        this.objects = new ArrayList<>();
        this.objects.add(objects);
        currentObjects = new ArrayList<>();
        undoredoTypeAction = UNDOREDO_TYPE_ACTION.NONE;
    }
    public UndoRedoObject(ArrayList<IModel> objects){
        this.objects = new ArrayList<>();
        // This constructor copies the given list, while setObjects and setCurrentModels keep the
        // caller's list itself, so later changes to that list show here.
        this.objects = new ArrayList<>(objects);
        currentObjects = new ArrayList<>();
        undoredoTypeAction = UNDOREDO_TYPE_ACTION.NONE;
    }
    /**
     * Returns the first current model; with an empty list, such as right after construction,
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    public IModel getCurrentObject(){

        return currentObjects.get(0);

    }

    public ArrayList<IModel> getCurrentObjects(){

        return currentObjects;

    }

    public IModel getObject(){

        return objects.get(0);

    }
    public ArrayList<IModel> getObjects(){


        return objects;

    }
    public void setCurrentModels(ArrayList<IModel> listModels){

        currentObjects = listModels;

    }


}
