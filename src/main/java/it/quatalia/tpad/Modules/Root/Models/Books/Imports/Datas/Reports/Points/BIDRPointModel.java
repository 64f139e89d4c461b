/*
 * Holds one imported point together with the outcome of trying to store it in the database, as a
 * mutable model whose setters return the instance for chaining. The point starts as an empty
 * PointTpgModel and setPoint swaps a null argument for a fresh one, so getPoint does not hand back
 * null; the status starts as UNKNOWN until a caller sets it.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.Reports.Points;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BIDRPointModel extends AModel {

    private EPointStatus _ePointStatus = EPointStatus.UNKNOWN;
    private PointTpgModel _oP3DTpg = new PointTpgModel();

    public PointTpgModel getPoint() {
        return this._oP3DTpg;
    }

    public EPointStatus getPointStatus() {
        return this._ePointStatus;
    }

    public BIDRPointModel setPoint(PointTpgModel p3d) {
        this._oP3DTpg = (p3d == null) ? new PointTpgModel()
                : p3d;
        return this;
    }

    /**
     * Unlike setPoint, a null status is stored as given.
     */
    public BIDRPointModel setPointStatus(EPointStatus status) {
        this._ePointStatus = status;
        return this;
    }

    public static enum EPointStatus {
        UNKNOWN, INSERTED_INTO_DATABASE, ALREADY_EXISTS_INTO_DATABASE, ERROR_DURING_INSERTION_INTO_DATABASE;
    }

}
