/*
 * Extends IAction without adding members, so it works only as a type marker.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.SharedPreferences;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.IAction;

public interface ISPAction extends IAction
{
}
