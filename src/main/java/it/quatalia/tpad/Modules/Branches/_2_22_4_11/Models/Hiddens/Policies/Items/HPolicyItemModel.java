/*
 * Holds one policy item as text content plus an integer start margin, with setters that return the
 * same instance so calls can chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Hiddens.Policies.Items;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;

public class HPolicyItemModel extends AModel
{
    /**
     * Starts as an empty string, so getContent has a value even if setContent is never called.
     */
    private String _sContent = "";
    private int _iMarginStart;

    public HPolicyItemModel()
    {

    }

    public String getContent()
    {
        return _sContent;
    }

    public int getMarginStart()
    {
        return _iMarginStart;
    }

    public HPolicyItemModel setContent(final String pContent)
    {
        this._sContent = StringUtils.parseToNotNullable(pContent);

        return this;
    }

    public HPolicyItemModel setMarginStart(final Integer pMarginStart)
    {
        this._iMarginStart = IntegerUtils.parseToNotNullable(pMarginStart);

        return this;
    }

}
