/*
 * Extends the database model with a remote ID, a remote state and a pending remote action string.
 * Each setter normalises its input and returns the instance typed as the subclass, so calls can be
 * chained.
 */
package it.quatalia.tpad.Modules.Root.Models.Databases;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;

public abstract class ARemoteDBModel<ObjectType extends IDBModel<ObjectType>> extends ADBModel<ObjectType> {

	private int _iRemoteID = 0;
	/**
	 * Starts as UNKNOWN, and setRemoteState maps null back to UNKNOWN, so getRemoteState never
	 * returns null.
	 */
	private ERemoteState _eRemoteStatus = ERemoteState.UNKNOWN;
	private String _sRemoteAction2Perform = "";	
	
	
	
	public String getRemoteAction2Perform() { return _sRemoteAction2Perform; }
	public int getRemoteID() { return _iRemoteID; }
	public ERemoteState getRemoteState() { return _eRemoteStatus; }
	
	public ObjectType setRemoteAction2Perform(String value) { _sRemoteAction2Perform = StringUtils.parseToNotNullable(value);	return (ObjectType)this; }
	public ObjectType setRemoteID(Integer value) { _iRemoteID = IntegerUtils.parseToNotNullable(value); return (ObjectType)this; }
	public ObjectType setRemoteState(ERemoteState value) { _eRemoteStatus = value == null ? ERemoteState.UNKNOWN : value; return (ObjectType)this; }
	
}
