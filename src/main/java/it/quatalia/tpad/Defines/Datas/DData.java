/*
 * Enumerates the kinds of data field the app handles and maps each kind to a label string taken
 * from Application.String. EType turns a stored ordinal or an exact constant name back into a
 * field, falling back to UNKNOWN instead of failing. TypesMap supplies the label for each field
 * except UNKNOWN.
 */
package it.quatalia.tpad.Defines.Datas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public abstract class DData {

	/**
	 * UNKNOWN sits at ordinal 0, and parse(Integer) resolves constants by ordinal, so inserting,
	 * removing or reordering constants changes which field a stored index maps to.
	 */
	public enum EType {

		UNKNOWN,
		INDEX,
		POINT__NAME,
		POINT__DESCRIPTION,
		POINT__CODE,
		GEOGRAPHIC_POINT__LATITUDE,
		GEOGRAPHIC_POINT__LONGITUDE,
		GEOGRAPHIC_POINT__ALTITUDE,
		ELLIPSOIDAL_QUOTE,
		GEOID_HEIGHT,
		ACQUISITION_TIME__START,
		ACQUISITION_TIME__END,
		RADIO_HEIGHT,
		ANTENNA_HEIGHT,
		POLE_HEIGHT,
		FIX_TYPE,
		FIX_QUALITY,
		SAMPLE_COUNT,
		HRMS,
		VRMS,
		HDOP,
		VDOP,
		GDOP,
		PDOP,
		ACTIVES_SATELLITES_NUMBER,
		CARTESIAN_POINT__X,
		CARTESIAN_POINT__Y,
		CARTESIAN_POINT__Z,
		GEOCENTRIC_POINT__X,
		GEOCENTRIC_POINT__Y,
		GEOCENTRIC_POINT__Z,
		MATRIX__VARIANCE_COVARIANCE__XX,
		MATRIX__VARIANCE_COVARIANCE__XY,
		MATRIX__VARIANCE_COVARIANCE__XZ,
		MATRIX__VARIANCE_COVARIANCE__YY,
		MATRIX__VARIANCE_COVARIANCE__YZ,
		MATRIX__VARIANCE_COVARIANCE__ZZ;

		/**
		 * Cached once because values() allocates a new array on each call; the array is shared, so
		 * writing into it would change what parse(Integer) returns.
		 */
		public static final EType[] values = values();

		/**
		 * Builds a fresh array on each call, listing the same constants in declaration order, so
		 * callers may modify it without touching values; it has to be kept in step by hand when
		 * constants change.
		 */
		public static EType[] allValues() {
			return new EType[] {
					UNKNOWN,
					INDEX,
					POINT__NAME,
					POINT__DESCRIPTION,
					POINT__CODE,
					GEOGRAPHIC_POINT__LATITUDE,
					GEOGRAPHIC_POINT__LONGITUDE,
					GEOGRAPHIC_POINT__ALTITUDE,
					ELLIPSOIDAL_QUOTE,
					GEOID_HEIGHT,
					ACQUISITION_TIME__START,
					ACQUISITION_TIME__END,
					RADIO_HEIGHT,
					ANTENNA_HEIGHT,
					POLE_HEIGHT,
					FIX_TYPE,
					FIX_QUALITY,
					SAMPLE_COUNT,
					HRMS,
					VRMS,
					HDOP,
					VDOP,
					GDOP,
					PDOP,
					ACTIVES_SATELLITES_NUMBER,
					CARTESIAN_POINT__X,
					CARTESIAN_POINT__Y,
					CARTESIAN_POINT__Z,
					GEOCENTRIC_POINT__X,
					GEOCENTRIC_POINT__Y,
					GEOCENTRIC_POINT__Z,
					MATRIX__VARIANCE_COVARIANCE__XX,
					MATRIX__VARIANCE_COVARIANCE__XY,
					MATRIX__VARIANCE_COVARIANCE__XZ,
					MATRIX__VARIANCE_COVARIANCE__YY,
					MATRIX__VARIANCE_COVARIANCE__YZ,
					MATRIX__VARIANCE_COVARIANCE__ZZ
			};
		}

		/**
		 * Resolves an ordinal back to its constant, for example 20 gives HDOP; any index that
		 * ArrayUtils.isValidIndex rejects for values yields UNKNOWN, so the result is never null.
		 */
		@NonNull
		public static EType parse(@Nullable Integer index) {
			return ArrayUtils.isValidIndex(values, index) ? values[index] : UNKNOWN;
		}

		/**
		 * Matches the exact constant name, case included: "HDOP" gives HDOP, while "hdop" or
		 * "HDoP" gives UNKNOWN, and null or empty input skips the lookup and also gives UNKNOWN.
		 */
		@NonNull
		public static EType parse(@Nullable String type_name) {
			if(!StringUtils.isNullOrEmpty(type_name)) {
				// valueOf throws IllegalArgumentException when no constant has this name; the
				// empty catch turns that into the UNKNOWN fallback below.
				try {
					return EType.valueOf(type_name);
				}
				catch(Exception ex) {
				}
			}
			return UNKNOWN;
		}

	}
	/**
	 * Filled by an instance initializer on an anonymous HashMap subclass, holding the strings that
	 * the Application.String fields reference when DData is initialized. UNKNOWN has no entry, so
	 * get(EType.UNKNOWN) returns null and callers must handle that.
	 */
	public static final HashMap<EType,String> TypesMap = new HashMap<EType,String>() {
		{
			put(EType.INDEX, Application.String.DDATA_INDEX);
			put(EType.POINT__NAME, Application.String.DDATA_NOME);
			put(EType.GEOGRAPHIC_POINT__LATITUDE, Application.String.DDATA_LATITUDINE);
			put(EType.GEOGRAPHIC_POINT__LONGITUDE, Application.String.DDATA_LONGITUDINE);
			put(EType.GEOGRAPHIC_POINT__ALTITUDE, Application.String.DDATA_ALTITUDINE);
			put(EType.ELLIPSOIDAL_QUOTE, Application.String.DDATA_QUOTA_ELLISSIDICA);
			put(EType.GEOID_HEIGHT, Application.String.DDATA_ALT_GEOIDE);
			put(EType.GEOCENTRIC_POINT__X, Application.String.DDATA_ALT_GEOC_X);
			put(EType.GEOCENTRIC_POINT__Y, Application.String.DDATA_ALT_GEOC_Y);
			put(EType.GEOCENTRIC_POINT__Z, Application.String.DDATA_ALT_GEOC_Z);
			put(EType.ACQUISITION_TIME__START, Application.String.DDATA_INIZIO_ACQUISIZIONE);
			put(EType.ACQUISITION_TIME__END, Application.String.DDATA_FINE_ACQUISIZIONE);
			put(EType.RADIO_HEIGHT, Application.String.DDATA_ALT_RADIO);
			put(EType.ANTENNA_HEIGHT, Application.String.DDATA_ALT_ANTENNA);
			put(EType.POLE_HEIGHT, Application.String.DDATA_ALT_PALINA);
			put(EType.FIX_TYPE, Application.String.DDATA_TIP_FIX);
			put(EType.FIX_QUALITY, Application.String.DDATA_QUALITA_FIX);
			put(EType.SAMPLE_COUNT, Application.String.DDATA_CAMPIONATURA);
			put(EType.HRMS, Application.String.DDATA_HRMS);
			put(EType.VRMS, Application.String.DDATA_VRMS);
			put(EType.HDOP, Application.String.DDATA_HDoP);
			put(EType.VDOP, Application.String.DDATA_VDoP);
			put(EType.GDOP, Application.String.DDATA_GDoP);
			put(EType.PDOP, Application.String.DDATA_PDoP);
			put(EType.CARTESIAN_POINT__X, Application.String.DDATA_X_EST);
			put(EType.CARTESIAN_POINT__Y, Application.String.DDATA_Y_NORD);
			put(EType.CARTESIAN_POINT__Z, Application.String.DDATA_Z_QUOTA);
			put(EType.POINT__DESCRIPTION, Application.String.DDATA_DESCRIZIONE);
			put(EType.POINT__CODE, Application.String.DDATA_CODICE);
			put(EType.ACTIVES_SATELLITES_NUMBER, Application.String.DDATA_N_SATELLITI);
			// The six covariance entries share one prefix label and append the element pair after
			// a single space, so the XY entry is DDATA_MATRICE_COV_, a space, then DDATA_XY.
			put(EType.MATRIX__VARIANCE_COVARIANCE__XX, Application.String.DDATA_MATRICE_COV_ + " " + Application.String.DDATA_XX);
			put(EType.MATRIX__VARIANCE_COVARIANCE__XY, Application.String.DDATA_MATRICE_COV_ + " " + Application.String.DDATA_XY);
			put(EType.MATRIX__VARIANCE_COVARIANCE__XZ, Application.String.DDATA_MATRICE_COV_ + " " + Application.String.DDATA_XZ);
			put(EType.MATRIX__VARIANCE_COVARIANCE__YY, Application.String.DDATA_MATRICE_COV_ + " " + Application.String.DDATA_YY);
			put(EType.MATRIX__VARIANCE_COVARIANCE__YZ, Application.String.DDATA_MATRICE_COV_ + " " + Application.String.DDATA_YZ);
			put(EType.MATRIX__VARIANCE_COVARIANCE__ZZ, Application.String.DDATA_MATRICE_COV_ + " " + Application.String.DDATA_ZZ);
		}
	};

}
