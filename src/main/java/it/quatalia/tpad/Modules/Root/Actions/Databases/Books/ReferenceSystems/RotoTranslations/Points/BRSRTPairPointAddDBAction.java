/*
 * Builds a pair point for insertion. The pair links an absolute entity and a relative entity, each
 * given by an ID and an EBLEntityType, and carries a name, a status and a weight. Each setter
 * writes into the inherited _oModel and returns this so calls chain, and each getter reads back
 * from that same model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BRSRTPairPointAddDBAction extends ABRSRTPairPointDBAction {
    /**
     * The cartesian points are read-only here. Setters exist only for the entity IDs and types,
     * the name, the status and the weight.
     */
    public PointGmtModel getAbsoluteCartesianPoint() { return _oModel.getAbsoluteCartesianPoint(); }
    public int getAbsoluteEntityID() { return _oModel.getAbsoluteEntityID(); }
    public EBLEntityType getAbsoluteEntityType() { return _oModel.getAbsoluteEntityType(); }
    public String getName() { return _oModel.getName(); }
    public PointGmtModel getRelativeCartesianPoint() { return _oModel.getRelativeCartesianPoint(); }
    public int getRelativeEntityID() { return _oModel.getRelativeEntityID(); }
    public EBLEntityType getRelativeEntityType() { return _oModel.getRelativeEntityType(); }
    public BRSRTPairPointModel.EStatus getStatus() { return _oModel.getStatus(); }
    /**
     * getWeight returns a primitive double while setWeight takes a boxed Double, so what a null
     * weight becomes is decided by the model.
     */
    public double getWeight() { return _oModel.getWeight(); }

    /**
     * The entity ID setters take Integer while their getters return int. The absolute and relative
     * sides are set by separate calls in any order, and no check here ties a type to its ID.
     */
    public BRSRTPairPointAddDBAction setAbsoluteEntityID(Integer absoluteEntityID) { _oModel.setAbsoluteEntityID(absoluteEntityID); return this; }
    public BRSRTPairPointAddDBAction setAbsoluteEntityType(EBLEntityType absoluteEntityType) { _oModel.setAbsoluteEntityType(absoluteEntityType); return this; }
    public BRSRTPairPointAddDBAction setName(String name) { _oModel.setName(name); return this; }
    public BRSRTPairPointAddDBAction setRelativeEntityID(Integer relativeEntityID) { _oModel.setRelativeEntityID(relativeEntityID); return this; }
    public BRSRTPairPointAddDBAction setRelativeEntityType(EBLEntityType relativeEntityType) { _oModel.setRelativeEntityType(relativeEntityType); return this; }
    public BRSRTPairPointAddDBAction setStatus(BRSRTPairPointModel.EStatus sStatus) { _oModel.setStatus(sStatus); return this; }
    public BRSRTPairPointAddDBAction setWeight(Double weight) { _oModel.setWeight(weight); return this; }
}
