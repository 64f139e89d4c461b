/*
 * Option set with a string prefix and two flags, one for rasters and one for attachments, which
 * start as an empty string and false. Each setter passes its argument through the matching
 * parseToNotNullable helper and returns this, so several options can be set on one instance in a
 * chain before it is read.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Zips;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;

public class B2ZipOptionsModel
{
    private String _sPrefix = "";
    private boolean _bIncludeRasters = false;
    private boolean _bIncludeAttachments = false;

    public boolean getIncludeAttachments()
    {
        return _bIncludeAttachments;
    }

    public boolean getIncludeRasters()
    {
        return _bIncludeRasters;
    }

    public String getPrefix()
    {
        return _sPrefix;
    }

    public B2ZipOptionsModel setIncludeAttachments(Boolean b)
    {
        _bIncludeAttachments = BooleanUtils.parseToNotNullable(b);
        return this;
    }

    public B2ZipOptionsModel setIncludeRasters(Boolean b)
    {
        _bIncludeRasters = BooleanUtils.parseToNotNullable(b);
        return this;
    }

    public B2ZipOptionsModel setPrefix(String s)
    {
        _sPrefix = StringUtils.parseToNotNullable(s);
        return this;
    }
}
