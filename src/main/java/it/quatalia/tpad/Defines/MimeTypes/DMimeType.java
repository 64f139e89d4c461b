/*
 * Holds MIME type strings and resolves a file, a file name or an EExtension to one of them. The
 * File and String overloads first reduce their input to an EExtension and then share the switch in
 * parse(EExtension).
 */
package it.quatalia.tpad.Defines.MimeTypes;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Enums.Extensions.EExtension;

import java.io.File;

public abstract class DMimeType {

	/**
	 * ALL, CSV, OCTET_STREAM, HTML and KML are never returned by any parse overload.
	 */
	public static final String ALL = "*/*";

	public static final String APK = "application/vnd.android.package-archive";
	public static final String CSV = "text/csv";
	public static final String DAT = "application/dat";
	public static final String OCTET_STREAM = "application/octet-stream";
	public static final String DXF = "application/dxf";
	public static final String HTML = "text/html";
	public static final String JPEG = "image/jpeg";
	public static final String JPG = "image/jpeg";
	public static final String KML = "application/vnd.google-earth.kml+xml";
	public static final String MP4 = "video/mp4";
	public static final String PDF = "application/pdf";
	public static final String PNG = "image/png";
	public static final String TXT = "text/plain";
	public static final String ZIP = "application/zip";


	@Nullable
	public static String parse(@Nullable File file) {
		EExtension extension = EExtension.parse(file);
		return parse(extension);
	}

	@Nullable
	public static String parse(@Nullable String file_name) {
		EExtension extension = EExtension.parse(file_name);
		return parse(extension);
	}

	@Nullable
	public static String parse(@Nullable EExtension extension) {
		// A null extension, and any extension not listed in the switch, gives null rather than a
		// fallback such as OCTET_STREAM, so callers must check the result.
		if(extension == null)
			return null;
		switch(extension) {
			case ZIP:
				return ZIP;
			case DAT:
				return DAT;
			case DXF:
				return DXF;
			// Both the JPG and JPEG extensions map to the single "image/jpeg" type.
			case JPG:
			case JPEG:
				return JPEG;
			case MP4:
				return MP4;
			case PNG:
				return PNG;
			case APK:
				return APK;
			case TXT:
				return TXT;
			case PDF:
				return PDF;
			default:
				return null;
		}
	}

}
