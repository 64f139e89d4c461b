/*
 * Lists the decimal precisions the app can select and maps each one to a zero-padded sample string
 * with that many fraction digits; EPrecision resolves a stored ordinal or exact constant name back
 * to a precision, returning UNKNOWN when neither matches.
 */
package it.quatalia.tpad.Defines.Decimals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public abstract class DDecimal {

	public enum EPrecision {

		UNKNOWN,
		NO_DOT,
		DOT_0,
		DOT_00,
		DOT_000,
		DOT_0000,
		DOT_00000,
		DOT_000000,
		DOT_0000000,
		DOT_00000000,
		DOT_000000000,
		DOT_0000000000;

		public static final EPrecision[] values = values();

		public static EPrecision[] allValues() {
			return new EPrecision[] {
					UNKNOWN,
					NO_DOT,
					DOT_0,
					DOT_00,
					DOT_000,
					DOT_0000,
					DOT_00000,
					DOT_000000,
					DOT_0000000,
					DOT_00000000,
					DOT_000000000,
					DOT_0000000000
			};
		}

		/**
		 * Index 3 resolves to DOT_00; any index rejected by ArrayUtils.isValidIndex gives UNKNOWN.
		 */
		@NonNull
		public static EPrecision parse(@Nullable Integer index) {
			return ArrayUtils.isValidIndex(values, index) ? values[index] : UNKNOWN;
		}

		@NonNull
		public static EPrecision parse(@Nullable String type_name) {
			// Case-sensitive: "DOT_00" gives DOT_00, while "dot_00", null or empty gives UNKNOWN.
			if(!StringUtils.isNullOrEmpty(type_name)) {
				try {
					return EPrecision.valueOf(type_name);
				}
				catch(Exception ex) {
				}
			}
			return UNKNOWN;
		}

	}
	/**
	 * For each constant from NO_DOT onward the fraction digits equal the ordinal minus one, so
	 * DOT_000 (ordinal 4) maps to "0.000"; UNKNOWN is the one entry whose value is a word rather
	 * than digits.
	 */
	public static final HashMap<EPrecision,String> PrecisionsMap = new HashMap<EPrecision,String>() {
		{
			put(EPrecision.UNKNOWN, "Sconosciuto");
			put(EPrecision.NO_DOT, "0");
			put(EPrecision.DOT_0, "0.0");
			put(EPrecision.DOT_00, "0.00");
			put(EPrecision.DOT_000, "0.000");
			put(EPrecision.DOT_0000, "0.0000");
			put(EPrecision.DOT_00000, "0.00000");
			put(EPrecision.DOT_000000, "0.000000");
			put(EPrecision.DOT_0000000, "0.0000000");
			put(EPrecision.DOT_00000000, "0.00000000");
			put(EPrecision.DOT_000000000, "0.000000000");
			put(EPrecision.DOT_0000000000, "0.0000000000");
		}
	};

}
