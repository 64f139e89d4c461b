/*
 * Enumerates the field separators the app offers and maps each to its label string from
 * Application.String; EToken converts a stored ordinal or exact constant name back into a
 * separator, returning UNKNOWN when neither matches.
 */
package it.quatalia.tpad.Defines.Separators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public abstract class DSeparator {

	/**
	 * parse(Integer) relies on ordinal position, so index 2 gives DOT_AND_COMMA; reordering
	 * constants would change how stored indexes resolve.
	 */
	public enum EToken {

		UNKNOWN,
		COMMA,
		DOT_AND_COMMA,
		DIVISION_BAR,
		INVERTED_BAR,
		DOUBLE_DOT,
		TABULATION,
		SINGLE_SPACE,
		MULTIPLE_SPACES,
		CUSTOM;

		public static final EToken[] values = values();

		public static EToken[] allValues() {
			return new EToken[] {
					UNKNOWN,
					COMMA,
					DOT_AND_COMMA,
					DIVISION_BAR,
					INVERTED_BAR,
					DOUBLE_DOT,
					TABULATION,
					SINGLE_SPACE,
					MULTIPLE_SPACES,
					CUSTOM
			};
		}

		@NonNull
		public static EToken parse(@Nullable Integer index) {
			return ArrayUtils.isValidIndex(values, index) ? values[index] : UNKNOWN;
		}

		/**
		 * Exact, case-sensitive match on the constant name: "COMMA" gives COMMA, while "comma",
		 * null or empty gives UNKNOWN.
		 */
		@NonNull
		public static EToken parse(@Nullable String type_name) {
			if(!StringUtils.isNullOrEmpty(type_name)) {
				try {
					return EToken.valueOf(type_name);
				}
				catch(Exception ex) {
				}
			}
			return UNKNOWN;
		}

	}
	/**
	 * Unlike DData.TypesMap, every EToken constant, UNKNOWN and CUSTOM included, has an entry
	 * here, so a lookup with any constant finds a label.
	 */
	public static final HashMap<EToken,String> TokensMap = new HashMap<EToken,String>() {
		{
			put(EToken.UNKNOWN, Application.String.DSEPARETOR_UNKNOW);
			put(EToken.COMMA, Application.String.DSEPARETOR_COMMA);
			put(EToken.DOT_AND_COMMA, Application.String.DSEPARETOR_SEMICOLON);
			put(EToken.DIVISION_BAR, Application.String.DSEPARETOR_SPLIT_BAR);
			put(EToken.INVERTED_BAR, Application.String.DSEPARETOR_BACKSLASH_BAR);
			put(EToken.DOUBLE_DOT, Application.String.DSEPARETOR_TWO_POINT);
			put(EToken.TABULATION, Application.String.DSEPARETOR_TABULATION);
			put(EToken.SINGLE_SPACE, Application.String.DSEPARETOR_SINGLE_SPACE);
			put(EToken.MULTIPLE_SPACES, Application.String.DSEPARETOR_SET_SPACES);
			put(EToken.CUSTOM, Application.String.DSEPARETOR_OTHER);
		}
	};

}
