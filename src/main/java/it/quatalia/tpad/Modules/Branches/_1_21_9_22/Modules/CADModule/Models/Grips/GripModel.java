/*
 * Bundles a 3D point with a grip action and a ghost-line translation mode, both set at
 * construction and read back through getters. Null arguments are replaced by a new Point3DGmtModel
 * or by each enum's UNKNOWN constant, so the getters never return null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class GripModel extends AModel
{
    private Point3DGmtModel _oPoint;
    private EGripAction _eGripAction;
    private EGripGhostLineTranslation _eGripGhostLineTranslation;

    public GripModel(Point3DGmtModel oPoint, EGripAction eGripAction, EGripGhostLineTranslation eGripGhostLineTranslation)
    {
        // The point is stored by reference, not copied, so changes made through the caller's
        // reference or through getPoint show up in this grip.
        _oPoint = oPoint == null ? new Point3DGmtModel() : oPoint;
        _eGripAction = eGripAction == null ? EGripAction.UNKNOWN : eGripAction;
        _eGripGhostLineTranslation = eGripGhostLineTranslation == null ? EGripGhostLineTranslation.UNKNOWN : eGripGhostLineTranslation;
    }

    public EGripAction getAction() { return _eGripAction; }

    public EGripGhostLineTranslation getGhostLineTranslation() { return _eGripGhostLineTranslation; }

    public Point3DGmtModel getPoint() { return _oPoint; }
}
