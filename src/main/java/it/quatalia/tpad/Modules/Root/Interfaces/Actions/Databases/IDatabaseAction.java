/*
 * Marker type for actions that work on databases; it adds no methods.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases;

import it.quatalia.tpad.Modules.Root.Interfaces.Actions.IAction;

public interface IDatabaseAction extends IAction
{
}
