/*
 * Finds the circle entity nearest a grab point among the entities the CAD engine reports there,
 * and hands grip lookups to the chosen circle. The coordinate overloads wrap the pair in a
 * PointGmtModel and return null if either value is missing. The point overloads do the actual
 * work.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLCircleHelper {

	@Nullable
	public static BLCircleEntity grab(CADEngine engine, Double cx, Double cy){
		return (cx == null || cy == null) ? null : grab(engine, new PointGmtModel().setX(cx).setY(cy));
	}

	@Nullable
	public static GripModel grabGrip(BLCircleEntity entity, Double cx, Double cy){
		return (cx == null || cy == null) ? null : grabGrip(entity, new PointGmtModel().setX(cx).setY(cy));
	}

	@Nullable
	public static BLCircleEntity grab(CADEngine engineEntity, PointGmtModel grabPoint){
		if(engineEntity == null || grabPoint == null)
			return null;

		BLCircleEntity bestChoice = null;

		// Candidates arrive in the engine's order, and each circle is compared only with the
		// current best, so the winner among equally distant centres depends on that order.
		AEntity[] rawEntities = engineEntity.grabEntities(grabPoint);
		if(rawEntities == null)
			return null;

		for(AEntity raw : rawEntities){
			// Entities that are not circles are skipped, so if none of them are circles the result
			// is null.
			if(!(raw instanceof BLCircleEntity))
				continue;

			BLCircleEntity entity = (BLCircleEntity)raw;
			if(bestChoice == null)
				bestChoice = entity;
			else{
				BLCircleModel circle1 = bestChoice.asModel();
				BLCircleModel circle2 = entity.asModel();

				// A result of 1 means the later circle's centre is not farther from the grab point,
				// and the choice switches to it.
				Integer bestChoiceClosed = PointGmtUtils.findClosest(circle1.getCenterPoint(), grabPoint, circle2.getCenterPoint());

				if(bestChoiceClosed != null){
					// A null result, 0 or any other value keeps the current best.
					switch(bestChoiceClosed){
						case 1:
							bestChoice = entity;
							break;
						case 0:
						default:
							break;
					}

				}
			}
		}

		return bestChoice;
	}

	@Nullable
	public static GripModel grabGrip(BLCircleEntity entity, PointGmtModel grabPoint){
		// The grip search is left to the entity itself; null inputs give null without calling it.
		return entity == null || grabPoint == null ? null : entity.grabGrip(grabPoint);
	}

}
