/*
 * Provides lower-case file extension strings without the dot, and turns a File, a String or an
 * EExtension into one of them, first passing File and String input through EExtension.parse. Null
 * input and kinds without a case give null.
 */
package it.quatalia.tpad.Modules.Root.Defines.Extensions;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Enums.Extensions.EExtension;

import java.io.File;

public abstract class DExtension
{
    public static final String KML = "kml";
    public static final String CSV = "csv";
    /**
     * JPEG holds "jpg", not "jpeg", so the JPG and JPEG enum cases both yield the same string.
     */
    public static final String JPG = "jpg",    JPEG = "jpg";
    public static final String DAT = "dat";
    public static final String PNG = "png";
    public static final String TXT = "txt";
    public static final String ZIP = "zip";
    public static final String DXF = "dxf";
    public static final String DWG = "dwg";
    public static final String MP4 = "mp4";
    public static final String TEMPORARY = "tmp";
    public static final String OCTET_STREAM = "raw";

    /**
     * Both overloads resolve to an EExtension first, so their results are exactly those of the
     * switch below.
     */
    @Nullable
    public static String parse(File file) { return parse(EExtension.parse(file)); }
    @Nullable
    public static String parse(String s) { return parse(EExtension.parse(s)); }
    @Nullable
    public static String parse(EExtension extension)
    {
        // This check comes first because switching on a null enum throws NullPointerException.
        if (extension == null)
            return null;
        else switch(extension)
        {
            case KML: return KML;
            case CSV: return CSV;
            case JPG: return JPG;
            case JPEG: return JPEG;
            case DAT: return DAT;
            case PNG: return PNG;
            case TXT: return TXT;
            case ZIP: return ZIP;
            case DXF: return DXF;
            case MP4: return MP4;
            case TEMPORARY: return TEMPORARY;
            // Any kind without a case here also returns null, so callers must handle a null
            // result.
            default: return null;
        }
    }
}
