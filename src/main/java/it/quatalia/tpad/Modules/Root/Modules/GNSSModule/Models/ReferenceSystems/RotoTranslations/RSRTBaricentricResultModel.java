package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import java.util.HashMap;
import java.util.Map;

/**
 Risultato del calcolo di Rotazione/Traslazione Baricentrica, cioè i parametri con i quali poter applicare alle Coordinate
 del Sistema Origine le corrispondenti Coordinate per poterle trasportare nel Sistema Destinazione con il suo Orientamento
 (per il Teta di Rotazione), la sua Scala (per la Distanza), e la sua Traslazione (per la distanza).
 @attention Nello specifico e volendo confrontare questo concetto di matematica immaginaria con la realtà, è come se avessi
 una planimetria (della realtà corrispondente al Sistema Origine), dove su di essa poggiarvi la realtà del Sistema Destinazione
 con le opportune Rotazioni/Scale/Traslazioni per creare quel grado di similitudine che consenta poi di utilizzare quel
 Sistema Destinazione come riferimento per la raccolta di nuovi dati geospaziali.
 */
public class RSRTBaricentricResultModel
{
	/* ................................................................................................................. */
	private	HashMap<Integer, PointGmtModel>	_hmDifferencesPoints = new HashMap<>();
	private	AngleModel	_oRotationAngle = new AngleModel();
	private	double	_dScaleFactor = 0.0;
	private	PointGmtModel	_mTranslationPoint = new PointGmtModel();



	/* ................................................................................................................. */
	@Nullable
	public PointGmtModel[] getDifferencesPoints()
	{
		// Calcolo l'indice dell'ultimo elemento [del mio HashMap come array]
		int  iLastIndex = -1;
		// Starts at -1 so an empty map, or one holding only negative keys, leaves it below zero
		// and returns null.
		for (Integer i : _hmDifferencesPoints.keySet())
		{
			// Evito l'unboxing di chiavi null
			if ((i != null) && (i >= iLastIndex))
			{
				iLastIndex = i;
			}
		}

		// HashMap vuoto: sganciamo!
		if (iLastIndex < 0)
		{
			return null;
		}

		// Alloco l'array
		PointGmtModel[]  result = new PointGmtModel[++iLastIndex];

		// Length is highest key + 1, and each point goes to the slot of its key. E.g. keys {0, 5}
		// give a length-6 array with slots 0 and 5 filled and four nulls.
		for(Map.Entry<Integer, PointGmtModel> oCouple : _hmDifferencesPoints.entrySet())
		{
			// Mancanza di un punto != Fail; chiavi null o negative non hanno uno slot
			if (oCouple != null && oCouple.getKey() != null && oCouple.getKey() >= 0)
			{
				// Popolo l'array con il valore associato all'indice corrente
				result[oCouple.getKey()] = oCouple.getValue();
			}
		}

		return result;
	}



	/* ................................................................................................................. */
	/**
	 @return true se il calcolo ha prodotto i punti differenza ed un fattore di scala non nullo.
	 */
	public boolean isWhole()
	{
		// Only the difference points and the scale factor are checked. Rotation and translation
		// always hold an object, so they can't show a missing result.
		return (_hmDifferencesPoints.size() > 0) && (_dScaleFactor != 0);
	}



	public AngleModel getRotationAngle()
	{
		return _oRotationAngle;
	}



	public double getScaleFactor()
	{
		return _dScaleFactor;
	}



	public PointGmtModel getTranslationPoint()
	{
		// Returns the held object itself, so changes made by the caller change this result.
		return _mTranslationPoint;
	}



	/* ................................................................................................................. */
	public boolean putDifferencePoint(Integer index, PointGmtModel value)
	{
		// A null index or value is rejected with false and leaves the map unchanged.
		if ((null != index) && (null != value))
		{
			/// :WARNING: Se l’indice è duplicato, nell’array resterà solo l’ultimo oggetto inserito
			_hmDifferencesPoints.put(index, value);
			return true;
		}

		return false;
	}



	/* ................................................................................................................. */
	public RSRTBaricentricResultModel setRotationAngle(AngleModel value)
	{
		// Null becomes a fresh AngleModel so getRotationAngle never returns null.
		_oRotationAngle = (value == null) ?new AngleModel() :value;
		return this;
	}



	public RSRTBaricentricResultModel setScaleFactor(Double value)
	{
		_dScaleFactor = DoubleUtils.parseToNotNullable(value);
		return this;
	}
}
