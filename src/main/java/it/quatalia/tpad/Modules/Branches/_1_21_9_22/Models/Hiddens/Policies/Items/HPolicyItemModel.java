/*
 * Holds one policy text item with a start margin for display; each setter passes its boxed or
 * nullable argument through a parseToNotNullable helper and returns this, so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Hiddens.Policies.Items;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class HPolicyItemModel extends AModel {
    private int _iMarginStart = 0;
    /**
     * Starts as an empty string, so getContent returns "" until setContent is called.
     */
    private String _sContent = "";

    public String getContent() {
        return _sContent;
    }

    public int getMarginStart() {
        return _iMarginStart;
    }

    public HPolicyItemModel setContent(String content) {
        this._sContent = StringUtils.parseToNotNullable(content);
        return this;
    }

    public HPolicyItemModel setMarginStart(Integer marginStart) {
        this._iMarginStart = IntegerUtils.parseToNotNullable(marginStart);
        return this;
    }
}
