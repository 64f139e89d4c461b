/*
 * Maps a file, a raw extension string or an EExtension constant to one of the lowercase extension
 * strings declared here, or to null when it is not supported. The File and String overloads first
 * convert through EExtension.parse and then share the switch in the enum overload.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Extensions;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Enums.Extensions.EExtension;

import java.io.File;

abstract public class DExtension {

    public static final String PNG = "png";
    /**
     * JPEG and JPG hold the same value, so both the JPG and JPEG enum cases yield "jpg".
     */
    public static final String JPEG = "jpg";
    public static final String JPG = "jpg";
    public static final String TXT = "txt";
    public static final String KML = "kml";
    public static final String DXF = "dxf";
    public static final String DWG = "dwg";
    public static final String MP4 = "mp4";
    public static final String CSV = "csv";
    public static final String TEMPORARY = "tmp";
    public static final String OCTET_STREAM = "raw";

    @Nullable
    static public String parse(File file) {
        return parse(EExtension.parse(file));
    }

    @Nullable
    static public String parse(String extension) {
        return parse(EExtension.parse(extension));
    }

    @Nullable
    static public String parse(EExtension extension) {
        if (extension == null) return null;
        switch (extension) {
            case PNG: return PNG;
            case JPG: return JPG;
            case JPEG: return JPEG;
            case TXT: return TXT;
            case KML: return KML;
            case DXF: return DXF;
            case MP4: return MP4;
            case CSV: return CSV;
            case TEMPORARY: return TEMPORARY;
            // Enum constants without a case here give null, just as a null input does.
            default: return null;
        }
    }

}
