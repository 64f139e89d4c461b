/*
 * Maps a file, a path or an EExtension value to the bare lowercase extension string the app uses.
 * Files and paths are first resolved through EExtension.parse, and the enum overload then picks
 * the string. JPEG and JPG both collapse to "jpg", and a null input gives null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Extensions;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Extensions.EExtension;

import java.io.File;

public abstract class DExtension {

    public static final String CSV = "csv";

    public static final String DXF = "dxf";

    public static final String JPEG = "jpg";

    public static final String JPG = "jpg";

    public static final String MP4 = "mp4";

    public static final String PNG = "png";

    public static final String KML = "kml";

    public static final String TXT = "txt";

    /**
     * No case in parse returns this constant.
     */
    public static final String OCTET_STREAM = "raw";

    @Nullable
    public static String parse(@Nullable File file) {
        return parse(EExtension.parse(file));
    }

    @Nullable
    public static String parse(@Nullable String filePath) {
        return parse(EExtension.parse(filePath));
    }

    @Nullable
    public static String parse(@Nullable EExtension eExtension) {
        if (eExtension == null) {
            return null;
        }
        // Example: EExtension.JPEG falls through to the JPG case and gives "jpg", the same as
        // EExtension.JPG.
        switch (eExtension) {
            case CSV:
                return CSV;
            case DXF:
                return DXF;
            case JPEG:
            case JPG:
                return JPG;
            case MP4:
                return MP4;
            case PNG:
                return PNG;
            case KML:
                return KML;
            case TXT:
                return TXT;
        }
        // Reached for any enum constant that has no case above, so callers must handle null even
        // for a non-null argument.
        return null;
    }

}
