/*
 * Holds one text item with a start margin. The setters turn null input into non-null values
 * through the utility parsers and return this, so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Models.Hiddens.Policies.Items;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;

public class HPolicyItemModel extends AModel {
    /**
     * Starts empty, and setContent keeps it non-null.
     */
    private String _sContent = "";
    private int _iMarginStart;

    //region Publics
    public String getContent() { return _sContent; }
    public int getMarginStart() { return _iMarginStart; }
    public HPolicyItemModel setContent(String content) { _sContent = StringUtils.parseToNotNullable(content); return this; }
    public HPolicyItemModel setMarginStart(Integer marginStart) { _iMarginStart = IntegerUtils.parseToNotNullable(marginStart); return this; }
    //endregion
}
