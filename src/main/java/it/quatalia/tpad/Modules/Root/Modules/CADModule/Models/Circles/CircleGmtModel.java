/*
 * Concrete circle with a PointGmtModel center; toCircleGmtModel returns the result of
 * ObjectUtils.deepCopy for this circle, typed as CircleGmtModel.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class CircleGmtModel
	extends ACircleModel<CircleGmtModel, PointGmtModel> {

	public CircleGmtModel() { super(PointGmtModel.class); }

	@NonNull
	public CircleGmtModel toCircleGmtModel() {
		return ObjectUtils.deepCopy(this, CircleGmtModel.class);
	}

}
