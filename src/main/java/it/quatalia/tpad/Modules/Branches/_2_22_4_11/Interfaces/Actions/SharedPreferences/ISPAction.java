/*
 * Empty marker interface extending IAction, alongside IDatabaseAction, with no members.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.SharedPreferences;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.IAction;

public interface ISPAction extends IAction {}
