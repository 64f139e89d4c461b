/*
 * Targets one BRSRTPairPoint by ID and carries the new EStatus to store for it. Both values live
 * in the inherited model; setID and setStatus each return this, so they chain in any order, and
 * getID and getStatus read the same fields back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class BRSRTPairPointEditStatusDBAction extends ABRSRTPairPointDBAction {

    public BRSRTPairPointEditStatusDBAction() {
        super();
    }


    /**
     * Getter
     * ------------------------------------------------------------------------------------------------------
     */


    /**
     * @return pair point ID
     */
    public int getID() {

        return _oModel.getID();
    }

    /**
     * Reads the status straight from the model, the same field setStatus writes.
     */
    public BRSRTPairPointModel.EStatus getStatus() {

        return _oModel.getStatus();
    }

    /**
     * Setter
     * ------------------------------------------------------------------------------------------------------
     */


    /**
     * @param _id pair point ID
     * @return BRSRTPairPointEditStatusDBAction
     */
    public BRSRTPairPointEditStatusDBAction setID(Integer _id) {

        _oModel.setID(_id);

        return this;
    }

    /**
     * @param _status pair point status
     * @return this instance
     */
    public BRSRTPairPointEditStatusDBAction setStatus(BRSRTPairPointModel.EStatus _status) {

        _oModel.setStatus(_status);

        return this;
    }

}
