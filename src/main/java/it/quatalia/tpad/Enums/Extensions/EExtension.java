/*
 * Maps file names, extensions or MIME-type strings to a fixed set of file kinds. parse(File) takes
 * the extension from FileUtils and hands it to parse(String), which lowercases it, tests keywords
 * as substrings in a fixed order, then tries an exact constant name, and otherwise gives UNKNOWN.
 */
package it.quatalia.tpad.Enums.Extensions;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Utils.FileUtils;

import java.io.File;

public enum EExtension {

    UNKNOWN,

    ZIP,
    DAT,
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

    TEMPORARY,
    ;

    public static EExtension[] getAll() {
        return new EExtension[]{
                EExtension.UNKNOWN,

                EExtension.ZIP,
                EExtension.DAT,
                EExtension.MP4,
                EExtension.KML,
                EExtension.PNG,
                EExtension.JPG,
                EExtension.JPEG,
                EExtension.DXF,
                EExtension.TXT,
                EExtension.CSV,
                EExtension.PDF,
                EExtension.APK,

                EExtension.TEMPORARY,
        };
    }

    /**
     * A null file yields UNKNOWN without calling FileUtils.
     */
    public static EExtension parse(final File file) {
        if (file == null)
            return EExtension.UNKNOWN;
        else
            return EExtension.parse(FileUtils.getExtension(file));
    }

    public static EExtension parse(final String extension) {
        if (StringUtils.isNullOrEmpty(extension))
            return EExtension.UNKNOWN;

        // Lowercasing makes matching case-insensitive; each lastIndexOf(...) > -1 below is a plain
        // contains test, so the first keyword found wins, e.g. "image/png" gives PNG and
        // "backup.zip.tmp" gives ZIP, not TEMPORARY.
        String sFormat = extension.toLowerCase();
        if (sFormat.lastIndexOf("dxf") > -1)                                        { return EExtension.DXF; }
        if (sFormat.lastIndexOf("zip") > -1)                                        { return EExtension.ZIP; }
        if (sFormat.lastIndexOf("jpeg") > -1)                                       { return EExtension.JPEG; }
        if (sFormat.lastIndexOf("dat") > -1)                                        { return EExtension.DAT; }
        if (sFormat.lastIndexOf("kml") > -1)                                        { return EExtension.KML; }
        if (sFormat.lastIndexOf("jpg") > -1)                                        { return EExtension.JPG; }
        // The second test also catches the Android package MIME type
        // application/vnd.android.package-archive.
        if (sFormat.lastIndexOf("apk") > -1 ||
                sFormat.lastIndexOf("vnd.android.package-archive") > -1)            { return EExtension.APK; }

        if (sFormat.lastIndexOf("tmp") > -1)                                        { return EExtension.TEMPORARY; }

        if (sFormat.lastIndexOf("mp4") > -1)                                        { return EExtension.MP4; }
        if (sFormat.lastIndexOf("png") > -1)                                        { return EExtension.PNG; }
        if (sFormat.lastIndexOf("csv") > -1)                                        { return EExtension.CSV; }
        // The "text" test lets MIME strings like "text/plain" map to TXT; "text/csv" already
        // returned CSV above.
        if (sFormat.lastIndexOf("txt") > -1 ||
                sFormat.lastIndexOf("text") > -1)                                   { return EExtension.TXT; }
        if (sFormat.lastIndexOf("pdf") > -1)                                        { return EExtension.PDF; }

        // Reached only when no keyword matched; valueOf succeeds just for an exact constant name,
        // e.g. "temporary" gives TEMPORARY.
        try {
            return EExtension.valueOf(sFormat.toUpperCase());
        }
        catch (Exception e) {
            // Any other string makes valueOf throw, which ends here as UNKNOWN.
            return EExtension.UNKNOWN;
        }
    }
}
