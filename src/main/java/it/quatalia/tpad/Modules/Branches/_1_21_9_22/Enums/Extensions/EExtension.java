package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Extensions;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Utils.FileUtils;

import java.io.File;

/**
 * Enum per il tipo di estensione di una immagine, o file di testo.
 *
 */
public enum EExtension
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * MP4.
	 */
	MP4,
	/**
	 * KML.
	 */
	KML,
	/**
	 * PNG.
	 */
	PNG,
	/**
	 * JPG.
	 */
	JPG,
	/**
	 * JPEG.
	 */
	JPEG,
	/**
	 * DXF.
	 */
	DXF,
	/**
	 * TXT.
	 */
	TXT,
	/**
	 * CSV.
	 */
	CSV,
	/**
	 * PDF.
	 */
	PDF;

	/**
	 * Metodo che ritorna tutti i tipi di estensione.
	 *
	 * @return tutti i tipi di estensione disponibili.
	 */
	public static EExtension[] getAll()
	{
		// A fresh array on every call, in declaration order, with UNKNOWN first; changing it never
		// touches the constants or other callers.
		return new EExtension[]
		{
			UNKNOWN, MP4, KML, PNG, JPG, JPEG, DXF, TXT, CSV, PDF
		};
	}

	/**
	 * Metodo che ritorna l'enum parsato dalla estensione di un file.
	 *
	 * @param file file di cui si vuole sapere l'estensione.
	 * @return enum popolato per l'estensione del file immesso.
	 */
	public static EExtension parse(File file)
	{
		// A null file gives UNKNOWN; otherwise only the extension text is parsed.
		return file != null ?
			parse(FileUtils.getExtension(file)) :
			EExtension.UNKNOWN;
	}

	/**
	 * Metodo che ritorna l'enum confrontando la stringa immessa con le costanti esistenti.
	 *
	 * @param value estensione della quale si vuole l'enumerativo corrispondente.
	 * @return enum corrispondente alla stringa immessa.
	 */
	public static EExtension parse(String value)
	{
		// Null or empty text gives UNKNOWN before any lowercase or substring check.
		if (StringUtils.isNullOrEmpty(value))
			return EExtension.UNKNOWN;

		final String lower = value.toLowerCase();

		// Matching is by substring, and the first hit wins. "text" also maps to TXT, so the order
		// of these checks decides values that contain more than one key.
		if (lower.contains("dxf"))
			return EExtension.DXF;
		else if (lower.contains("jpeg"))
			return EExtension.JPEG;
		else if (lower.contains("kml"))
			return EExtension.KML;
		else if (lower.contains("jpg"))
			return EExtension.JPG;
		else if (lower.contains("mp4"))
			return EExtension.MP4;
		else if (lower.contains("png"))
			return EExtension.PNG;
		else if (lower.contains("csv"))
			return EExtension.CSV;
		else if (lower.contains("txt") || lower.contains("text"))
			return EExtension.TXT;
		else if (lower.contains("pdf"))
			return EExtension.PDF;
		else
		{
			// Any value not caught above ends here, and a failed constant lookup gives UNKNOWN
			// instead of an exception.
			try
			{
				return EExtension.valueOf(lower);
			}
			catch (Exception e)
			{
				return EExtension.UNKNOWN;
			}
		}
	}
}
