/*
 * Pairs a typed action with a typed payload on top of AModel, so callers read both back without
 * casts.
 */
package it.quatalia.tpad.Models.Notifized;

import it.quatalia.tpad.Interfaces.Services.Notifized.ISNAction;
import it.quatalia.tpad.Interfaces.Services.Notifized.ISNPayLoad;
import it.quatalia.tpad.Models.AModel;

public class SNotifyModel<ActionType extends ISNAction, PayLoadType extends  ISNPayLoad> extends AModel {
    private ActionType _eAction;
    private PayLoadType _oPayLoad;

    //region Costruttori
    public SNotifyModel(ActionType oAction,PayLoadType oPayLoad) {
        this._eAction = oAction;
        this._oPayLoad = oPayLoad;
    }
    //endregion Costruttori

    //region Public Methods
    public boolean isWhole ()
    {
        // True only when both parts are set and the payload's own isWhole check passes; the null
        // tests come first so isWhole is never called on a missing payload.
        return _eAction != null && _oPayLoad != null && _oPayLoad.isWhole();
    }
    //endregion Public Methods

    //region Getter
    public ActionType getAction() {
        return _eAction;
    }

    public PayLoadType getPayLoad() {
        return _oPayLoad;
    }
    //endregion Getter
}
