/*
 * Holds a remote ID, an optional transient project reference and a list of shapes, each shape
 * being a list of double[][] entries. Callers append a shape with newShape and fill the returned
 * list in place, read snapshot copies with getShapes, and drop every shape at once with
 * clearShapes.
 */
package it.quatalia.sima.Models.Books.Metas;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;

import java.util.ArrayList;
import java.util.List;

public class BSiMaMetasModel {

    private int _iRemoteID;
    private transient ProjectRemoteModel _rmTransientProject;
    /**
     * Each inner list is one shape; it is never null, because the constructor and clearShapes both
     * assign a fresh list.
     */
    private List<List<double[][]>> _lShapes;

    // Constructor
    public BSiMaMetasModel() {
        _lShapes = new ArrayList<>();
    }

    // Methods
    public List<List<double[][]>> getShapes() {
        // Copies both list levels but not the double[][] arrays, so edits to those arrays still
        // show through in the model.
        List<List<double[][]>> lShapes = new ArrayList<>();
        for (List<double[][]> shape : _lShapes)
            lShapes.add(new ArrayList<>(shape));
        return lShapes;
    }
    public List<double[][]> newShape() {
        final List<double[][]> nShape = new ArrayList<>();
        _lShapes.add(nShape);
        return nShape;
    }
    public void clearShapes() {
        _lShapes = new ArrayList<>();
    }

    // Getters
    public int getRemoteID() { return _iRemoteID; }
    public int getShapesSize() { return _lShapes.size(); }
    @Nullable
    public ProjectRemoteModel getTransientRemoteProject() { return _rmTransientProject; }

    // Setters
    public BSiMaMetasModel setRemoteID(final Integer iID) {
        _iRemoteID = IntegerUtils.parseToNotNullable(iID);
        return this;
    }
    public BSiMaMetasModel setTransientRemoteProject(@Nullable final ProjectRemoteModel rmTransientProject) {
        _rmTransientProject = rmTransientProject;
        return this;
    }

}
