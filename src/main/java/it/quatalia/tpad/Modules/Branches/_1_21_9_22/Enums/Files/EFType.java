package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Enumerativo che identifica il tipo di file memorizzato (tipo di dato).
 *
 */
public enum EFType
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Immagine.
	 */
	IMAGE,
	/**
	 * Video.
	 */
	VIDEO,
	/**
	 * Documento.
	 */
	DOCUMENT;

	/**
	 * Costante interna che può essere utilizzata per recuperare enum tramite l'indice. Viene cosi evitato di allocare
	 * memoria più volte per il risultato del metodo statico values().
	 */
	public static final EFType[] VALUES = EFType.values();

	/**
	 * Metodo che ritorna tutti i tipi di file disponibili.
	 *
	 * @return tutti i tipi di file disponibili.
	 */
	public static EFType[] getAll()
	{
		// A new array on every call, in declaration order, so callers cannot change VALUES through
		// it.
		return new EFType[]
		{
			UNKNOWN, IMAGE, VIDEO, DOCUMENT
		};
	}

	/**
	 * Metodo che ritorna l'elemento enum dato l'indice.
	 *
	 * @param value indice del valore interno.
	 * @return WARNING. Se l'indice risulta errato l'enum avrà valore UNKNOWN.
	 */
	public static EFType parse(Integer value)
	{
		// The index follows declaration order: 0 UNKNOWN, 1 IMAGE, 2 VIDEO, 3 DOCUMENT. For
		// example, 2 gives VIDEO and 4 gives UNKNOWN. Reordering the constants changes every
		// stored index.
		return ArrayUtils.isValidIndex(EFType.VALUES, value) ?
			EFType.VALUES[value] :
			EFType.UNKNOWN;
	}

	/**
	 * Metodo che ritorna l'elemento enum dato il nome textutale che assume. Utilizza il metodo interno valueOf() dell'enum.
	 *
	 * @param value valore di cui si vuole sapere l'indice.
	 * @return WARNING. Se l'indice risulta errato l'enum avrà valore UNKNOWN.
	 */
	public static EFType parse(String value)
	{
		if (!StringUtils.isNullOrEmpty(value))
		{
			try
			{
				// valueOf is case sensitive: "IMAGE" gives IMAGE, while "image" falls through to
				// UNKNOWN.
				return EFType.valueOf(value);
			}
			catch (Exception ignored)
			{
			}
		}

		return UNKNOWN;
	}
}
