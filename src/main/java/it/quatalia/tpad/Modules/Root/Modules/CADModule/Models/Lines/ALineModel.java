/*
 * Base for line segments whose two end points are created from the point class the subclass passes
 * in. Subclasses supply the x and y lengths.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.APointModel;

public abstract class ALineModel
	<PointType extends APointModel>
	extends AModel {

	private transient Class<PointType> _clsPoint;
	private PointType _mPoint0;
	private PointType _mPoint1;

	public ALineModel(@NonNull Class<PointType> clsPoint) {
		_clsPoint = clsPoint;
		_mPoint0 = ObjectUtils.newInstance(clsPoint);
		_mPoint1 = ObjectUtils.newInstance(_clsPoint);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) { return true; }
		if (!(o instanceof ALineModel)) { return false; }

		ALineModel<?> mode = (ALineModel<?>)o;
		// Ends are compared in order, point0 with point0 and point1 with point1. The same segment
		// with its ends swapped is therefore unequal here and falls back to AModel's equals.
		return (
			(
				mode.getPoint0().equals(_mPoint0) &&
				mode.getPoint1().equals(_mPoint1)
			)
			||
				super.equals(o)
		);
	}

	@NonNull
	public PointType getPoint0() { return _mPoint0; }

	@NonNull
	public PointType getPoint1() { return _mPoint1; }

	public abstract double getXLength();

	public abstract double getYLength();

}
