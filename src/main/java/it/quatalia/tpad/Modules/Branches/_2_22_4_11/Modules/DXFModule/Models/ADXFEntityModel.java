/*
 * Base for entity models: stores the layer an entity sits on and appends the entity's common group
 * codes to the parent's DXF text. The self-referencing type parameter lets setLayer return the
 * concrete subclass for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public abstract class ADXFEntityModel<DXFEntityType extends ADXFEntityModel>
		extends DXFObjectModel {

	private DXFSTRLayerModel _mLayer;

	@Override
	public @NonNull String toString() {
		// The handle is written in hexadecimal after group code 5, and a missing layer leaves an
		// empty name after group code 8.
		return
				super.toString() + "5\n" + Integer.toHexString(getHandle()) + "\n" +
				"8\n" + (_mLayer != null ? _mLayer.getName() : "") + "\n" +
				// Subclass marker
				"100\nAcDbEntity\n";
	}

	public @Nullable DXFSTRLayerModel getLayer() {
		return _mLayer;
	}

	public DXFEntityType setLayer(DXFSTRLayerModel mLayer) {
		_mLayer = mLayer;
		//noinspection unchecked
		return (DXFEntityType) this;
	}
}
