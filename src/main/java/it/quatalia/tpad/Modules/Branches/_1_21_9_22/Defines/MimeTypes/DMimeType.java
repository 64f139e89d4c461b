/*
 * Turns a file, a path or an EExtension value into a MIME type string. Files and paths are first
 * resolved through EExtension.parse. The class also holds MIME constants for formats that parse
 * never returns.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.MimeTypes;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Extensions.EExtension;

import java.io.File;

public abstract class DMimeType {

    public static final String CSV = "text/csv";

    public static final String DXF = "application/dxf";

    public static final String HTML = "text/html";

    public static final String JPEG = "image/jpeg";

    public static final String JPG = "image/jpeg";

    public static final String KML = "application/vnd.google-earth.kml+xml";

    public static final String MP4 = "video/mp4";

    public static final String OCTET_STREAM = "application/octet-stream";

    public static final String PDF = "application/pdf";

    public static final String PNG = "image/png";

    public static final String TXT = "text/plain";

    @Nullable
    public static String parse(@Nullable File file) {
        return parse(EExtension.parse(file));
    }

    @Nullable
    public static String parse(@Nullable String filePath) {
        return parse(EExtension.parse(filePath));
    }

    /**
     * Resolves the MIME type from the enum value; a null argument gives null.
     */
    @Nullable
    public static String parse(@Nullable EExtension eExtension) {

        if (eExtension == null)
            return null;

        // Only DXF, JPG, JPEG, MP4, PNG, TXT and PDF have a case here, so CSV, KML and any other
        // value fall through to null. Example: EExtension.JPEG and EExtension.JPG both give
        // "image/jpeg".
        switch (eExtension) {
            case DXF:
                return DXF;

            case JPG:
            case JPEG:
                return JPG;

            case MP4:
                return MP4;

            case PNG:
                return PNG;

            case TXT:
                return TXT;

            case PDF:
                return PDF;
        }
        return null;
    }

}
