/*
 * Holds a symmetric 3x3 variance–covariance matrix as its six distinct entries. Getters and
 * chaining setters cover all nine positions, and each mirrored pair reads or writes one shared
 * field, so the matrix stays symmetric by construction.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class MVarianceCovarianceModel {

    public MVarianceCovarianceModel() {
        // do nothing ...
    }

    /**
     * Fields start at 0.0 because the constructor assigns nothing; only the diagonal and the upper
     * triangle are stored.
     */
    private double _dXX;
    private double _dXY;
    private double _dXZ;
    private double _dYY;
    private double _dYZ;
    private double _dZZ;

        public double getXX(){
            return _dXX;
        }
        public double getXY(){
            return _dXY;
        }
        public double getXZ(){
            return _dXZ;
        }
        /**
         * Mirror getters delegate to the upper-triangle accessor, so getYX and getXY can never
         * disagree.
         */
        public double getYX(){
            return getXY();
        }
        public double getYY(){
            return _dYY;
        }
        public double getYZ(){
            return _dYZ;
        }
        public double getZX(){
            return getXZ();
        }
        public double getZY(){
            return getYZ();
        }
        public double getZZ(){
            return _dZZ;
        }

    /**
     * Nullable input is turned into a primitive through DoubleUtils.parseToNotNullable, and each
     * setter returns this so calls chain, for example new
     * MVarianceCovarianceModel().setXX(a).setYY(b).
     */
    public MVarianceCovarianceModel setXX(Double xx){
        _dXX = DoubleUtils.parseToNotNullable(xx);
        return this;
    }
    public MVarianceCovarianceModel setXY(Double xy){
        _dXY = DoubleUtils.parseToNotNullable(xy);
        return this;
    }
    public MVarianceCovarianceModel setXZ(Double xz){
        _dXZ = DoubleUtils.parseToNotNullable(xz);
        return this;
    }
    /**
     * Writes the XY field, so calling setXY and then setYX leaves only the later value, read back
     * by both getXY and getYX.
     */
    public MVarianceCovarianceModel setYX(Double yx){
        return setXY(yx);
    }
    public MVarianceCovarianceModel setYY(Double yy){
        _dYY = DoubleUtils.parseToNotNullable(yy);
        return this;
    }
    public MVarianceCovarianceModel setYZ(Double yz){
        _dYZ = DoubleUtils.parseToNotNullable(yz);
        return this;
    }
    public MVarianceCovarianceModel setZX(Double zx){
        return setXZ(zx);
    }
    public MVarianceCovarianceModel setZY(Double zy){
        return setYZ(zy);
    }
    public MVarianceCovarianceModel setZZ(Double zz){
        _dZZ = DoubleUtils.parseToNotNullable(zz);
        return this;
    }

}
