/*
 * Line segment between two PointGmtModel ends, with length, midpoint and translation. All the
 * translate overloads lead into the three-argument form, which moves both ends in place and
 * returns this same object rather than a new line.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

public class LineGmtModel
        extends ALineModel<PointGmtModel> {

    public LineGmtModel() {
        super(PointGmtModel.class);
    }

    public double getLength() {
        // The length comes from GeometricUtils over both full end points, while getXLength and
        // getYLength pass only one coordinate of each end to MathUtils.
        return GeometricUtils.calcDistanceUsingPitagora(getPoint0(), getPoint1());
    }

	/**
	 * Averages each coordinate (x, y, z) of the two end points.
	 *
	 * @return the middle point of this line
	 */
	@NonNull
	public PointGmtModel getMiddlePoint() {
		PointGmtModel mPoint0 = getPoint0();
		PointGmtModel mPoint1 = getPoint1();
		// For ends (0, 0, 0) and (4, 2, 6) this gives (2, 1, 3); a new point is built, so the line
		// itself is left unchanged.
		return
				new PointGmtModel()
						.setX((mPoint1.getX() + mPoint0.getX()) / 2)
						.setY((mPoint1.getY() + mPoint0.getY()) / 2)
						.setZ((mPoint1.getZ() + mPoint0.getZ()) / 2);
	}

    @Override
    public double getXLength() {
        return MathUtils.calcDistanceUsingPitagora(getPoint0().getX(), getPoint1().getX());
    }

    @Override
    public double getYLength() {
        return MathUtils.calcDistanceUsingPitagora(getPoint0().getY(), getPoint1().getY());
    }

    @NonNull
    public LineGmtModel toLineGmtModel() {
        return ObjectUtils.deepCopy(this, LineGmtModel.class);
    }

	@NonNull
	public LineGmtModel translate
			(
					@Nullable Double dX,
					@Nullable Double dY
			) {
		// Passing null for z leaves every z coordinate unchanged.
		return translate(dX, dY, null);
	}

	@NonNull
	public LineGmtModel translate
			(
					@Nullable Double dX,
					@Nullable Double dY,
					@Nullable Double dZ
			) {
		PointGmtModel mPoint0 = getPoint0();
		PointGmtModel mPoint1 = getPoint1();
		// An axis is moved only when its offset is non-null, and both ends get the same offset, so
		// a null offset skips that axis for the whole line.
		if (dX != null) {
			mPoint0.translateX(dX);
			mPoint1.translateX(dX);
		}
		if (dY != null) {
			mPoint0.translateY(dY);
			mPoint1.translateY(dY);
		}
		if (dZ != null) {
			mPoint0.translateZ(dZ);
			mPoint1.translateZ(dZ);
		}
		return this;
	}

	@NonNull
	public LineGmtModel translateX(@Nullable Double dX) {
		return translate(dX, null, null);
	}

	@NonNull
	public LineGmtModel translateY(@Nullable Double dY) {
		return translate(null, dY, null);
	}

	@NonNull
	public LineGmtModel translateZ(@Nullable Double dZ) {
		return translate(null, null, dZ);
	}
}
