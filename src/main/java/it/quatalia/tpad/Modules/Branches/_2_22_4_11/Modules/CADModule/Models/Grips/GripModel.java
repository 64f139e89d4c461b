/*
 * Describes a grip by its point, its EGripAction and the ghost-line translation it applies. The
 * constructor replaces any null argument with a default, so none of the getters returns null.
 * There are no setters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class GripModel extends AModel {

    private PointGmtModel _oPoint;
    private EGripAction _eGripAction;
    private EGripGhostLineTranslation _eGripGhostLineTranslation;


    /****************************
     **** Ctor
     ****************************/
    public GripModel(PointGmtModel oPoint,
                     EGripAction eGripAction,
                     EGripGhostLineTranslation eGripGhostLineTranslation){
        // With no point given, a fresh PointGmtModel is used instead.
        oPoint = (oPoint == null)
                ?   new PointGmtModel()
                :   oPoint;
        _oPoint = oPoint;

        // A null action becomes EGripAction.UNKNOWN. The translation below becomes
        // EGripGhostLineTranslation.UNKNOWN the same way.
        eGripAction = (eGripAction == null)
                ?   EGripAction.UNKNOWN
                :   eGripAction;
        _eGripAction = eGripAction;

        eGripGhostLineTranslation = (eGripGhostLineTranslation == null)
                ?   EGripGhostLineTranslation.UNKNOWN
                :   eGripGhostLineTranslation;
        _eGripGhostLineTranslation = eGripGhostLineTranslation;
    }


    /*****************************
     **** P U B L I C
     ****************************/
    public EGripAction getAction(){
        return _eGripAction;
    }


    public EGripGhostLineTranslation getGhostLineTranslation(){
        return _eGripGhostLineTranslation;
    }


    /**
     * Returns the stored point itself, so the grip's position can still be changed through it.
     */
    public PointGmtModel getPoint(){
        return _oPoint;
    }

}
