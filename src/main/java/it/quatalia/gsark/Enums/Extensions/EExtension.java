/*
 * Maps a file, extension or MIME-like string to a small set of known file kinds, with UNKNOWN as
 * the result for null, empty or unmatched input.
 */
package it.quatalia.gsark.Enums.Extensions;

import it.quatalia.gsark.Utils.FileUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.File;

public enum EExtension {

    UNKNOWN,
    MP4,
    KML,
    PNG,
    JPG,
    JPEG,
    DXF,
    TXT,
    CSV,
    PDF,
    APK,
    TEMPORARY;

    /**
     * A null file gives UNKNOWN without reading its extension.
     */
    public static EExtension parse(File file) {
        return file != null ? parse(FileUtils.getExtension(file)) : EExtension.UNKNOWN;
    }

    /**
     * Matching is by substring on the lower-cased text, so MIME types work too: "image/png" gives
     * PNG and "text/plain" gives TXT. The first check that matches wins, so "dxf.png" gives DXF.
     */
    public static EExtension parse(String extension) {
        if (StringUtils.isNullOrEmpty(extension)) return EExtension.UNKNOWN;
        extension = extension.toLowerCase();
        if (extension.contains("dxf"))
            return DXF;
        if (extension.contains("jpeg"))
            return JPEG;
        if (extension.contains("kml"))
            return KML;
        if (extension.contains("jpg"))
            return JPG;
        if (extension.contains("apk") || extension.contains("vnd.android.package-archive"))
            return APK;
        if (extension.contains("tmp"))
            return EExtension.TEMPORARY;
        if (extension.contains("mp4"))
            return EExtension.MP4;
        if (extension.contains("png"))
            return EExtension.PNG;
        if (extension.contains("csv"))
            return EExtension.CSV;
        if (extension.contains("txt") || extension.contains("text"))
            return EExtension.TXT;
        if (extension.contains("pdf"))
            return EExtension.PDF;
        // Catches exact constant names that no substring check matched, such as "temporary" or
        // "unknown". Any other text throws and gives UNKNOWN.
        try {
            return EExtension.valueOf(extension.toUpperCase());
        } catch (Exception ex) {
            return EExtension.UNKNOWN;
        }
    }
}
