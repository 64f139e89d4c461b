/*
 * Holds the six distinct entries of a symmetric 3x3 variance/covariance matrix. The mirrored
 * accessors YX, ZX and ZY read and write the same fields as XY, XZ and YZ, so the matrix is
 * symmetric by construction. Setters take nullable Doubles, convert them to primitives with
 * DoubleUtils.parseToNotNullable and return this, so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

/**
 VARIANZA/COVARIANZA

 Rappresenta la matrice delle varianze/covarianze simmetrica.<br>
 Es. dell'errore comunicato da un Ricevitore GPS (JAVAD).
 */
public class MVarianceCovarianceModel
{
	
	/* ................................................................................................................. */
	private		double	_dXX;
	/**
	 * Each off-diagonal field serves both index orders. For example, after setYX(2.0), getXY() and
	 * getYX() both return 2.0.
	 */
	private		double	_dXY;
	private		double	_dXZ;
	private		double	_dYY;
	private		double	_dYZ;
	private		double	_dZZ;


	
	/* ................................................................................................................. */
	public double getXX()
	{
		return _dXX;
	}
	
	public double getXY()
	{
		return _dXY;
	}
	
	public double getXZ()
	{
		return _dXZ;
	}
	
	public double getYX()
	{
		return getXY();
	}
	
	public double getYY()
	{
		return _dYY;
	}
	
	public double getYZ()
	{
		return _dYZ;
	}
	
	public double getZX()
	{
		return getXZ();
	}
	
	public double getZY()
	{
		return getYZ();
	}
	
	public double getZZ()
	{
		return _dZZ;
	}

	
	
	/* ................................................................................................................. */
	public MVarianceCovarianceModel setXX(Double value)
	{
		// Each setter converts a possibly null Double into a primitive here, so a null argument
		// never reaches the double field.
		_dXX = DoubleUtils.parseToNotNullable(value);
		return this;
	}
	
	public MVarianceCovarianceModel setXY(Double value)
	{
		_dXY = DoubleUtils.parseToNotNullable(value);
		return this;
	}
	
	public MVarianceCovarianceModel setXZ(Double value)
	{
		_dXZ = DoubleUtils.parseToNotNullable(value);
		return this;
	}
	
	/**
	 * Writing YX overwrites XY. When both are set, the later call wins.
	 */
	public MVarianceCovarianceModel setYX(Double value)
	{
		return setXY(value);
	}
	
	public MVarianceCovarianceModel setYY(Double value)
	{
		_dYY = DoubleUtils.parseToNotNullable(value);
		return this;
	}
	
	public MVarianceCovarianceModel setYZ(Double value)
	{
		_dYZ = DoubleUtils.parseToNotNullable(value);
		return this;
	}
	
	public MVarianceCovarianceModel setZX(Double value)
	{
		return setXZ(value);
	}
	
	public MVarianceCovarianceModel setZY(Double value)
	{
		return setYZ(value);
	}
	
	public MVarianceCovarianceModel setZZ(Double value)
	{
		_dZZ = DoubleUtils.parseToNotNullable(value);
		return this;
	}
}
