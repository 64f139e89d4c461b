/*
 * Gathers the fields of a new pair point: a name, a status, and an absolute and a relative side,
 * each given as an entity ID plus an EBLEntityType. Every getter and setter forwards to the
 * inherited _oModel, and setters return this so they chain. The two Cartesian points can be read
 * but have no setter here, so whatever they hold comes from the model itself.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BRSRTPairPointAddDBAction extends ABRSRTPairPointDBAction {
    /**
     * Read-only in this action; its value depends on what the model holds, not on any setter
     * called here.
     */
    public Point3DGmtModel getAbsoluteCartesianPoint() {
        return this._oModel.getAbsoluteCartesianPoint();
    }

    public int getAbsoluteEntityID() {
        return this._oModel.getAbsoluteEntityID();
    }

    public EBLEntityType getAbsoluteEntityType() {
        return this._oModel.getAbsoluteEntityType();
    }

    public String getName() {
        return this._oModel.getName();
    }

    public Point3DGmtModel getRelativeCartesianPoint() {
        return this._oModel.getRelativeCartesianPoint();
    }

    public int getRelativeEntityID() {
        return this._oModel.getRelativeEntityID();
    }

    public EBLEntityType getRelativeEntityType() {
        return this._oModel.getRelativeEntityType();
    }

    public BRSRTPairPointModel.EStatus getStatus() {
        return this._oModel.getStatus();
    }

    /**
     * Takes a boxed Integer while getAbsoluteEntityID returns an int, so the model's setter
     * decides how a null is kept.
     */
    public BRSRTPairPointAddDBAction setAbsoluteEntityID(Integer num) {
        this._oModel.setAbsoluteEntityID(num);
        return this;
    }

    /**
     * The absolute side's type is set apart from its ID, so one side needs two calls.
     */
    public BRSRTPairPointAddDBAction setAbsoluteEntityType(EBLEntityType eBLEntityType) {
        this._oModel.setAbsoluteEntityType(eBLEntityType);
        return this;
    }

    public BRSRTPairPointAddDBAction setName(String str) {
        this._oModel.setName(str);
        return this;
    }

    /**
     * Same boxed-in, int-out pattern as the absolute ID, here for the relative side.
     */
    public BRSRTPairPointAddDBAction setRelativeEntityID(Integer num) {
        this._oModel.setRelativeEntityID(num);
        return this;
    }

    public BRSRTPairPointAddDBAction setRelativeEntityType(EBLEntityType eBLEntityType) {
        this._oModel.setRelativeEntityType(eBLEntityType);
        return this;
    }

    /**
     * The status is an enum declared on BRSRTPairPointModel and is stored unchanged.
     */
    public BRSRTPairPointAddDBAction setStatus(BRSRTPairPointModel.EStatus eStatus) {
        this._oModel.setStatus(eStatus);
        return this;
    }
}
