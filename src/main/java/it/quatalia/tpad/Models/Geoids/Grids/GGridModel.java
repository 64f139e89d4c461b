package it.quatalia.tpad.Models.Geoids.Grids;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

/**
 * Grid of values on a regular latitude/longitude lattice: rows step in latitude from the latitude
 * origin, columns step in longitude from the longitude origin.
 */
public class GGridModel {

    /* VARIABLES */
    private static final TypeToken<Double[][]> _ttDouble = new TypeToken<Double[][]>() {}; //GSON Parser

    private double  _dLatitudeOrigin;
    private double  _dLongitudeOrigin;
    private double  _dLatitudeStep;
    private double  _dLongitudeStep;

    private Double[][] _aValues;

    private int _iRowsSize;
    private int _iColumnsSize;

    /* METHODS */
    public GGridModel(Double latitudeOrigin, Double longitudeOrigin, Double latitudeStep, Double longitudeStep, Double[][] values) {

        this._dLatitudeOrigin = DoubleUtils.parseToNotNullable(latitudeOrigin);
        this._dLongitudeOrigin = DoubleUtils.parseToNotNullable(longitudeOrigin);
        this._dLatitudeStep = DoubleUtils.parseToNotNullable(latitudeStep);
        this._dLongitudeStep = DoubleUtils.parseToNotNullable(longitudeStep);

        if(values != null) {
            // The input goes through a JSON encode/decode round trip, the same one getRow uses
            // when bCopyValues is true. A null input leaves _aValues null and both sizes at 0.
            this._aValues = JSONUtils.decode(JSONUtils.encode(values), _ttDouble);
        }

        if(this._aValues != null) {
            this._iRowsSize = this._aValues.length;
            if(values != null && ArrayUtils.isValidIndex(values, 0)) {
                if(this._aValues[0] != null) {
                    // The column count comes from the first row only. Other row lengths are not
                    // checked, and getCellValue returns null past the end of a shorter row.
                    this._iColumnsSize = this._aValues[0].length;
                }
            }
        }

    }

    /**
     * Returns 0.0 when the point falls outside the searched cells, or when either dimension has
     * fewer than 3 entries, since the search loops then never run.
     */
    public double calculateOndulation(double latitude, double longitude) {

        int rowLatitude = 0;
        int columnLongitude = 0;

        double dLat;
        double dLon;
        double dOndulation;

        Integer _nullableRowNumber = null;
        Integer _nullableColumnNumber = null;

        // Trovare i punti che circondano la latitudine e la longitudine
        // I punti corrispondono a due righe diverse e a due colonne diverse nella matrice

        // Trova il rowNumber a cui appartengono le latitudine indicate
        for (int i=1; i<_iRowsSize-1; ++i) {
            // Row i covers [origin + (i-1)*step, origin + i*step). Example: origin 40, step 0.5,
            // latitude 40.7 gives i = 2. The loop stops at size-2, so reading index i+1 below
            // stays inside the array.
            if (latitude >= _dLatitudeOrigin + (i-1)*_dLatitudeStep && latitude < _dLatitudeOrigin + i*_dLatitudeStep) {
                _nullableRowNumber = i;
                break;
            }
        }

        // Trova il columnNumber a cui appartengono le longitudini indicate
        for (int i=1; i<_iColumnsSize-1; ++i) {
            if (longitude >= _dLongitudeOrigin + (i-1)*_dLongitudeStep && longitude < _dLongitudeOrigin + i*_dLongitudeStep) {
                _nullableColumnNumber = i;
                break;
            }
        }

        // Verifica la presenza di entrambi i dati
        if(_nullableRowNumber != null && _nullableColumnNumber != null) {
            rowLatitude = _nullableRowNumber;
            columnLongitude = _nullableColumnNumber;

            // Calcola il tasso di cambiamento nelle direzioni lat/lon & prodotto lat/lon
            dLon = (DoubleUtils.parseToNotNullable(this.getCellValue(rowLatitude, columnLongitude + 1)) - DoubleUtils.parseToNotNullable(this.getCellValue(rowLatitude, columnLongitude))) / _dLongitudeStep;
            dLat = (DoubleUtils.parseToNotNullable(this.getCellValue(rowLatitude + 1, columnLongitude)) - DoubleUtils.parseToNotNullable(this.getCellValue(rowLatitude, columnLongitude))) / _dLatitudeStep;;
            double dLatLon = DoubleUtils.parseToNotNullable(getCellValue(rowLatitude + 1, columnLongitude + 1)) - DoubleUtils.parseToNotNullable(getCellValue(rowLatitude + 1, columnLongitude)) - DoubleUtils.parseToNotNullable(getCellValue(rowLatitude, columnLongitude + 1));

            // Ottiene il valore dal quadratino
            dLatLon = (DoubleUtils.parseToNotNullable(getCellValue(rowLatitude, columnLongitude)) + dLatLon) / (_dLatitudeStep * _dLongitudeStep);

            // Trova l'offset
            dOndulation = DoubleUtils.parseToNotNullable(getCellValue(rowLatitude, columnLongitude)) + (longitude - (_dLongitudeOrigin + (columnLongitude - 1)*_dLongitudeStep)) * dLon + (latitude - (_dLatitudeOrigin + (rowLatitude-1)*_dLatitudeStep)) * dLat + (longitude - (_dLongitudeOrigin + (columnLongitude-1)*_dLongitudeStep)) * (latitude - (_dLatitudeOrigin + (rowLatitude-1)*_dLatitudeStep)) * dLatLon;
        } else {
            // An outside point yields 0.0 rather than an error. Callers cannot tell it apart from
            // a real zero value.
            dOndulation = 0.0;
        }

        return dOndulation;

    }

    /**
     * Ottiene il valore della cella richiesta
     */
    @Nullable
    public Double getCellValue(Integer iRowNum, Integer iColumnNum) {
        // Reads the stored row without the JSON copy because the row is only read here.
        Double[] _aValues = this.getRow(iRowNum, false);
        return ArrayUtils.isValidIndex(_aValues, iColumnNum) ? _aValues[iColumnNum] : null;
    }

    /**
     * Ottiene la riga richiesta
     */
    @Nullable
    public Double[] getRow(Integer iIndex) {
        // Public access always goes through the copying path.
        return this.getRow(iIndex, true);
    }
    /**
     * Ottiene la riga richiesta
     * @param iIndex Indice zero-based della riga
     */
    @Nullable
    private Double[] getRow(Integer iIndex, boolean bCopyValues) {

        // A null or out-of-range index returns null instead of throwing.
        if( ArrayUtils.isValidIndex(this._aValues, iIndex) ) {
            return bCopyValues ? JSONUtils.decode(JSONUtils.encode(this._aValues[iIndex]), Double[].class) : this._aValues[iIndex];
        }

        return null;

    }

    /**
     * Ottiene il numero di colonne contenute in _aValues
     */
    public int getColumnsSize() {
        return this._iColumnsSize;
    }

    /**
     * Ottiene il numero di righe contenute in _aValues
     */
    public int getRowsSize() {
        return this._iRowsSize;
    }

}
