/*
 * Empty marker interface that extends IAction and declares no methods.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.Databases;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.IAction;

public interface IDatabaseAction extends IAction {}
