/*
 * Describes one grip: a point, the action the grip triggers and how its ghost line is translated.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class GripModel
	extends AModel {

	private EGripAction _eGripAction;
	private EGripGhostLineTranslation _eGripGhostLineTranslation;
	private PointGmtModel _oPoint;

	public GripModel(
		@Nullable PointGmtModel oPoint,
		@Nullable EGripAction eGripAction,
		@Nullable EGripGhostLineTranslation eGripGhostLineTranslation
	) {
		// Each null argument is replaced here, with a new PointGmtModel or the UNKNOWN constant,
		// which is what lets the getters be marked NonNull. A given point is kept by reference,
		// not copied.
		_oPoint = oPoint == null ?
			new PointGmtModel() :
			oPoint;
		_eGripAction = eGripAction == null ?
			EGripAction.UNKNOWN :
			eGripAction;
		_eGripGhostLineTranslation =
			eGripGhostLineTranslation == null ?
				EGripGhostLineTranslation.UNKNOWN :
				eGripGhostLineTranslation;
	}

	@NonNull
	public EGripAction getAction() {
		return _eGripAction;
	}

	@NonNull
	public EGripGhostLineTranslation getGhostLineTranslation() {
		return _eGripGhostLineTranslation;
	}

	@NonNull
	public PointGmtModel getPoint() { return _oPoint; }

}
