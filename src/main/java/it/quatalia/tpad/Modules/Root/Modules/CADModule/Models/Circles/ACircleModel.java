/*
 * Base for circle models made of a center point and a radius. The subclass passes its point class
 * so the constructor can create the center, and CircleType lets setRadius return the concrete
 * subclass for chaining.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.Circles.ICircle;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.APointModel;

public abstract class ACircleModel<
	CircleType extends ACircleModel<CircleType, PointType>,
	PointType extends APointModel
	>
	extends AModel
	implements ICircle<PointType> {

	private transient Class<PointType> _clsPoint;
	private PointType _mCenterPoint;
	private double _dRadius;

	public ACircleModel(@NonNull Class<PointType> clsPoint) {
		_clsPoint = clsPoint;
		_mCenterPoint = ObjectUtils.newInstance(clsPoint);
		_dRadius = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ACircleModel)) {
			return false;
		}

		ACircleModel<?,?> mode = (ACircleModel<?,?>)o;
		// Circles are equal when their centers match by the point's own equals and their radii are
		// exactly equal with ==, so any floating-point difference makes them unequal. Otherwise
		// AModel's equals decides.
		return (
			(
				mode.getCenterPoint().equals(_mCenterPoint) &&
					mode.getRadius() == _dRadius
			)
			||
				super.equals(o)
		);
	}

	@NonNull
	@Override
	public PointType getCenterPoint() { return _mCenterPoint; }

	public double getRadius() { return _dRadius; }

	@SuppressWarnings("unchecked")
	public CircleType setRadius(Double dRadius) {
		_dRadius = DoubleUtils.parseToNotNullable(dRadius);
		return (CircleType)this;
	}

}
