/*
 * A typed ASmartList of SNotifyModel items that gives the base list its completeness test and its
 * item equality rule. The constructor passes the element class to the base list.
 */
package it.quatalia.tpad.Lists.Smarts;

import it.quatalia.gsark.DataTypes.ASmartList;
import it.quatalia.tpad.Interfaces.Services.Notifized.ISNAction;
import it.quatalia.tpad.Interfaces.Services.Notifized.ISNPayLoad;
import it.quatalia.tpad.Models.Notifized.SNotifyModel;

public class SLSNotifies extends ASmartList<SNotifyModel> {

    //region Validations Area

    @Override
    public boolean isItemWhole(SNotifyModel oItem) {
        // Null items and items whose isWhole is false count as incomplete.
        return (oItem != null && oItem.isWhole());
    }

    @Override
    public boolean equals(SNotifyModel oItem1, SNotifyModel oItem2) {
        // Two items can only match when both are whole, so a null or incomplete item matches
        // nothing, not even itself.
        if (isItemWhole(oItem1) && isItemWhole(oItem2)) {
            ISNPayLoad oISNPayLoad1 = oItem1.getPayLoad();
            ISNPayLoad oISNPayLoad2 = oItem2.getPayLoad();

            ISNAction oISNAction1 = oItem1.getAction();
            ISNAction oISNAction2 = oItem2.getAction();

            // Any one of three tests makes two items equal: the same transient ID, equal payload
            // and equal action, or SNotifyModel's own equals.
            return (oItem1.getTransientID() == oItem2.getTransientID() || (oISNPayLoad1.equals(oISNPayLoad2) && oISNAction1.equals(oISNAction2)) || oItem1.equals(oItem2));
        }
        return false;
    }

    //endregion

    //region Constructor Area

    public SLSNotifies() {
        super(SNotifyModel.class);
    }

    //endregion
}
