/*
 * Holds the result of a draw command step: an array of attachments and a point entity. Both are
 * set through chained setters that return this, and both stay null until set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.CommandTools.Draws;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;

public class DBLPCTResultModel extends AModel
{
	/**
	 * The setter stores the caller's array reference directly, so later changes to that array show
	 * through getAttachments.
	 */
	private AttachmentModel[] _aAttachments;
	private BLPointEntity _eBLPoint;
	
	@Nullable
	public AttachmentModel[] getAttachments() { return _aAttachments; }
	
	@Nullable
	public BLPointEntity getBLPoint() { return _eBLPoint; }
	
	public DBLPCTResultModel setAttachments(AttachmentModel[] aAttachments) { _aAttachments = aAttachments; return this; }
	public DBLPCTResultModel setBLPointEntity(BLPointEntity eBLPoint) { _eBLPoint = eBLPoint; return this; }
}
