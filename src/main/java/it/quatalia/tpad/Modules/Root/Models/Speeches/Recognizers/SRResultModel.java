/*
 * Immutable result made of an action, an entity and a name. The shorter constructors chain to the
 * three-argument one, which turns null enums into UNKNOWN and passes the name through
 * parseToNotNullable.
 */
package it.quatalia.tpad.Modules.Root.Models.Speeches.Recognizers;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers.ESRAction;
import it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers.ESREntity;

public class SRResultModel {
    private ESRAction _eAction;
    private ESREntity _eEntity;
    private String _sEName;

    //region Builders
    public SRResultModel(ESRAction eAction) {
        // Chains with a null entity and a null name, so getEntity returns UNKNOWN rather than
        // null.
        this(eAction, null, null);
    }

    public SRResultModel(ESRAction eAction, ESREntity eEntity) {
        this(eAction, eEntity, null);
    }

    public SRResultModel(ESRAction eAction, ESREntity eEntity, String sEName) {
        _eAction = eAction == null ? ESRAction.UNKNOWN : eAction;
        _eEntity = eEntity == null ? ESREntity.UNKNOWN : eEntity;
        _sEName = StringUtils.parseToNotNullable(sEName);
    }
    //endregion

    //region Getters
    public ESRAction getAction() {
        return _eAction;
    }

    public String getEName() {
        return _sEName;
    }

    public ESREntity getEntity() {
        return _eEntity;
    }

    //endregion
}
