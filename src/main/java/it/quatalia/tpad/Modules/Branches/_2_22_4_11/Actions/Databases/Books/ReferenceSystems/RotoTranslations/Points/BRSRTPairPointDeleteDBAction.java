/*
 * Identifies one BRSRTPairPoint to delete by its ID, the only field this action writes to the
 * inherited model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

public class BRSRTPairPointDeleteDBAction extends ABRSRTPairPointDBAction {

    public BRSRTPairPointDeleteDBAction() {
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
     * Setter
     * ------------------------------------------------------------------------------------------------------
     */


    /**
     * @param _id pair point ID
     * @return BRSRTPairPointDeleteDBAction
     */
    public BRSRTPairPointDeleteDBAction setID(Integer _id) {

        _oModel.setID(_id);

        return this;
    }

}
