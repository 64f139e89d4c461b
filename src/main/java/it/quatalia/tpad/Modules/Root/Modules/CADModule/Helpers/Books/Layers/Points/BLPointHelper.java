/*
 * Picks the drawn point entity nearest a grab point from those the CAD engine finds there,
 * optionally limited to one PointTpgModel.EType. Both shorter overloads pass a null type, which
 * accepts every type, and the coordinate overload returns null when either coordinate is null.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLPointHelper {

	@Nullable
	public static BLPointEntity grab(CADEngine engine, Double cx, Double cy){
		return (cx == null || cy == null) ? null : grab(engine, new PointGmtModel().setX(cx).setY(cy), null);
	}

	@Nullable
	public static BLPointEntity grab(CADEngine engine, PointGmtModel point) {
		return grab(engine, point, null);
	}

	@Nullable
	public static BLPointEntity grab(CADEngine engine, PointGmtModel grabPoint, PointTpgModel.EType type) {
		if (engine == null || grabPoint == null)
			return null;


		BLPointEntity bestChoice = null;

		AEntity[] rawEntities = engine.grabEntities(grabPoint);
		if (rawEntities == null)
			return null;

		for (AEntity raw : rawEntities) {
			if (!(raw instanceof BLPointEntity))
				continue;

			// Entities whose getIsDrawn is false are never chosen, even if they are the only
			// points found.
			if(!raw.getIsDrawn())
				continue;

			BLPointEntity entity = (BLPointEntity) raw;
			if (type != null && entity.asModel().getType() != type)
				continue;

			if (bestChoice == null)
				bestChoice = entity;
			else {
				// Points are compared by their Cartesian positions. A positive findClosest result
				// moves the choice to the candidate; any other result, including null, keeps the
				// current best.
				PointGmtModel point1 = bestChoice.asModel().getCartesianPoint();
				PointGmtModel point2 = entity.asModel().getCartesianPoint();

				Integer bestChoiceClosed = PointGmtUtils.findClosest(point1, grabPoint, point2);
				if (bestChoiceClosed != null && bestChoiceClosed > 0)
					bestChoice = entity;
			}
		}

		return bestChoice;
	}

}
