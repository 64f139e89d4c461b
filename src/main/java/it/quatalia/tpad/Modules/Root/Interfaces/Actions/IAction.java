/*
 * Root marker type shared by every action kind; it declares no methods.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Actions;

public interface IAction
{
}
