package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters.Images;

import android.graphics.Bitmap;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class RImageModel extends AModel {
    //<editor-fold desc="Public Enumeratos">
    public enum EUsing {
        UNKNOWN,
        /**
         * Set as a side effect of getBounds.
         */
        USE_BOUNDS,
        /**
         * Set as a side effect of getOriginPoint.
         */
        USE_ORIGIN_POINT
    }
    //</editor-fold>
    //<editor-fold desc="Private members">
    /**
     * il bitmap che rappresenta un immagine
     */
    private Bitmap _oBitmap;
    /**
     * il rettangolo geometrico che contiene l'immagine
     */
    private RectangleGmtModel _mBounds = new RectangleGmtModel();
    /**
     * qual'è il fattore di scala su X
     */
    private double _dScaleFactorX;
    /**
     * qual'è il fattore di scala su Y
     */
    private double _dScaleFactorY;
    /**
     * qual'è il fattore di scala su Z
     */
    private double _dScaleFactorZ;
    /**
     * flag per definire quale parametro utilizzare come riferimento grafico per calcolare i limiti
     */
    private EUsing _eUsing = EUsing.UNKNOWN;
    //</editor-fold>
    //<editor-fold desc="Getters | Setters">
    public RectangleGmtModel getBounds() {
        // Calling this getter changes getUsing, even if the caller only reads.
        _eUsing = EUsing.USE_BOUNDS;
        return _mBounds;
    }

    public PointGmtModel getOriginPoint() {
        // The origin is the bounds' south-west corner object, so editing it also edits getBounds.
        _eUsing = EUsing.USE_ORIGIN_POINT;
        return _mBounds.getSouthWestPoint();
    }

    public Bitmap getBitmap() {
        return _oBitmap;
    }

    public double getScaleFactorX() {
        return _dScaleFactorX;
    }

    public double getScaleFactorY() {
        return _dScaleFactorY;
    }

    public double getScaleFactorZ() {
        return _dScaleFactorZ;
    }

    /**
     * Stays UNKNOWN until one of the two getters above is called; after that, the last one called
     * wins.
     */
    public EUsing getUsing() {
        return _eUsing;
    }

    public void setBitmap(Bitmap oBitmap) {
        this._oBitmap = oBitmap;
    }

    public void setScaleFactorX(double dScaleFactorX) {
        this._dScaleFactorX = dScaleFactorX;
    }

    public void setScaleFactorY(double dScaleFactorY) {
        this._dScaleFactorY = dScaleFactorY;
    }

    public void setScaleFactorZ(double dScaleFactorZ) {
        this._dScaleFactorZ = dScaleFactorZ;
    }
    //</editor-fold>
}
