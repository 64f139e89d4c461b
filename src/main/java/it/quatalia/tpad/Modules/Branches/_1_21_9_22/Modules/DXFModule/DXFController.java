/*
 * Loads DXF drawings through the Kabeja parser from a string or an input stream, and creates new
 * empty document models from drawing bounds. Each load builds its own default parser, so calls
 * share no state, and every failure path yields null rather than an exception.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFDocumentModel;

import java.io.InputStream;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;

public abstract class DXFController
{
    @Nullable
    public static DXFDocument load(String dxfString)
    {
        // Null or empty text returns null before any parser is built.
        if (StringUtils.isNullOrEmpty((dxfString)))
            return null;

        Parser oDXFParser = ParserBuilder.createDefaultParser();

        try
        {
            oDXFParser.parse(dxfString, "");
        }
        catch (Exception ex)
        {
            // Any parse exception becomes null, so callers cannot tell a malformed drawing from a
            // read failure.
            return null;
        }

        return oDXFParser.getDocument();
    }

    @Nullable
    public static DXFDocument load(InputStream oInputStream)
    {
        if (oInputStream == null)
            return null;

        Parser oDXFParser = ParserBuilder.createDefaultParser();

        try
        {
            oDXFParser.parse(oInputStream, "", 1024 * 64);
        }
        catch (Exception ex)
        {
            return null;
        }

        return oDXFParser.getDocument();
    }

    public static DXFDocumentModel newDocument(Double dMinX, Double dMinY, Double dMaxX, Double dMaxY)
    {
        DXFDocumentModel oToReturn = new DXFDocumentModel(dMinX, dMinY, dMaxX, dMaxY);

        return oToReturn;
    }
}
