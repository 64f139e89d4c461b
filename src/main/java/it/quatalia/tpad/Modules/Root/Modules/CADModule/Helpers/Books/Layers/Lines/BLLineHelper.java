/*
 * Picks the line entity nearest a grab point from the entities the CAD engine finds there, then
 * lets that line resolve grips. Lines are judged by their endpoints, and a candidate replaces the
 * current best only by winning a majority of endpoint comparisons. The coordinate overloads return
 * null when either value is null.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLLineHelper {

	@Nullable
	public static BLLineEntity grab(CADEngine engine, Double cx, Double cy){
		return (cx == null || cy == null) ? null : grab(engine, new PointGmtModel().setX(cx).setY(cy));
	}

	@Nullable
	public static GripModel grabGrip(BLLineEntity entity, Double cx, Double cy){
		return (cx == null || cy == null) ? null : grabGrip(entity, new PointGmtModel().setX(cx).setY(cy));
	}

	@Nullable
	public static BLLineEntity grab(CADEngine engineEntity, PointGmtModel grabPoint){
		if(engineEntity == null || grabPoint == null)
			return null;

		BLLineEntity bestChoice = null;

		// A null array from the engine ends the search with null; an array without any lines also
		// yields null.
		AEntity[] rawEntities = engineEntity.grabEntities(grabPoint);
		if(rawEntities == null)
			return null;

		for(AEntity raw : rawEntities){
			if(!(raw instanceof BLLineEntity))
				continue;

			BLLineEntity entity = (BLLineEntity)raw;
			if(bestChoice == null)
				bestChoice = entity;
			else{
				BLLineModel line1 = bestChoice.asModel();
				BLLineModel line2 = entity.asModel();

				// Each endpoint of the current best is paired with each endpoint of the candidate,
				// giving four findClosest calls.
				Integer bestChoice1Closed = PointGmtUtils.findClosest(line1.getPoint0(), grabPoint, line2.getPoint0());
				Integer bestChoice2Closed = PointGmtUtils.findClosest(line1.getPoint0(), grabPoint, line2.getPoint1());
				Integer entityChoice1Closed = PointGmtUtils.findClosest(line1.getPoint1(), grabPoint, line2.getPoint0());
				Integer entityChoice2Closed = PointGmtUtils.findClosest(line1.getPoint1(), grabPoint, line2.getPoint1());

				// Only a positive result scores; null and zero do not. Example: positive results
				// from three of the four pairs make 3 and the candidate takes over, while 2 of 4
				// is a tie that keeps the earlier line.
				int points = 0;
				if(bestChoice1Closed != null && bestChoice1Closed > 0)
					points++;
				if(bestChoice2Closed != null && bestChoice2Closed > 0)
					points++;
				if(entityChoice1Closed != null && entityChoice1Closed > 0)
					points++;
				if(entityChoice2Closed != null && entityChoice2Closed > 0)
					points++;

				// the new line wins when it is closer in more than two endpoint comparisons
				if(points > 2)
					bestChoice = entity;
			}
		}

		return bestChoice;
	}

	@Nullable
	public static GripModel grabGrip(BLLineEntity entity, PointGmtModel grabPoint){
		return entity == null || grabPoint == null ? null : entity.grabGrip(grabPoint);
	}

}
