/*
 * Snapshot of an Android MotionEvent taken by instance(): the masked action, the pointer count,
 * the first pointer's x and y as a PointGmtModel, and the event time.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Motions.Events;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class MotionEventModel {
	private int _iAction;
	private int _iPointerCount;
	private PointGmtModel _mPoint;
	private long _lEventTime;

	public MotionEventModel() { }

	public static MotionEventModel instance(MotionEvent event) {
		// Returns null for a null event; the public constructor leaves every field at its default,
		// including a null point.
		MotionEventModel model = null;
		if (event != null) {
			model = new MotionEventModel();
			// ACTION_MASK drops the pointer index bits and keeps only the action code.
			model._iAction = (event.getAction() & MotionEvent.ACTION_MASK);
			model._iPointerCount = event.getPointerCount();
			model._mPoint =
					new PointGmtModel()
							.setX(DoubleUtils.parse(event.getX()))
							.setY(DoubleUtils.parse(event.getY()));
			model._lEventTime = event.getEventTime();
		}
		return model;
	}

	public int getAction() { return _iAction; }

	public long getEventTime() { return _lEventTime; }

	@NonNull
	public PointGmtModel getPoint() { return _mPoint; }

	public int getPointerCount() { return _iPointerCount; }
}
