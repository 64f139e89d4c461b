/*
 * Holds one topographic point together with a status saying whether inserting it into the database
 * worked, found it already there or failed. A new instance has an empty point and the UNKNOWN
 * status, and both setters return this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.Reports.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public class BIDRPointModel extends AModel {
    private Point3DTpgModel _oP3DTpg;
    private EPointStatus _ePointStatus;

    public BIDRPointModel(){
        this._oP3DTpg = new Point3DTpgModel();
        this._ePointStatus = EPointStatus.UNKNOWN;
    }

    public Point3DTpgModel getPoint() {
        return _oP3DTpg;
    }

    public EPointStatus getPointStatus() {
        return _ePointStatus;
    }

    public BIDRPointModel setPoint(Point3DTpgModel oP3DTpg) {
        // A null argument is replaced by a new empty point, so getPoint never returns null.
        this._oP3DTpg = oP3DTpg != null ? oP3DTpg : new Point3DTpgModel();
        return this;
    }

    public BIDRPointModel setPointStatus(EPointStatus ePointStatus) {
        // Unlike setPoint, a null status is stored as given.
        this._ePointStatus = ePointStatus;
        return this;
    }

    public static enum EPointStatus{
        UNKNOWN,
        INSERTED_INTO_DATABASE,
        ALREADY_EXISTS_INTO_DATABASE,
        ERROR_DURING_INSERTION_INTO_DATABASE
    }
}
