/*
 * Pairs one imported point with the outcome of storing it in the database, as one entry of an
 * import report. Both setters return the instance, so calls chain, and the status stays UNKNOWN
 * until a caller sets it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.Reports.Points;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class BIDRPointModel extends AModel {

    //<editor-fold desc="Internal INT objects">
    private EPointStatus _ePointStatus = EPointStatus.UNKNOWN;
    /**
     * Starts as an empty point and is replaced by a new empty one when setPoint gets null, so
     * getPoint never returns null.
     */
    private PointTpgModel _oP3DTpg = new PointTpgModel();
    //</editor-fold>

    //<editor-fold desc="Public Methods">

    //<editor-fold desc=".GETStuff ::">

    public PointTpgModel getPoint () { return _oP3DTpg; }

    public EPointStatus getPointStatus () { return _ePointStatus; }

    //</editor-fold>

    //<editor-fold desc=".SETStuff ::">

    public BIDRPointModel setPoint (PointTpgModel oPoint) { _oP3DTpg = oPoint == null ? new PointTpgModel() : oPoint; return this; }

    public BIDRPointModel setPointStatus (EPointStatus ePointStatus) { _ePointStatus = ePointStatus; return this; }

    //</editor-fold>

    //</editor-fold>

    //<editor-fold desc="Public ENUM classes declarations ::">

    public enum EPointStatus {
        UNKNOWN,
        INSERTED_INTO_DATABASE,
        ALREADY_EXISTS_INTO_DATABASE,
        ERROR_DURING_INSERTION_INTO_DATABASE
    }

    //</editor-fold>
}
