/*
 * Declares no members; it is only a shared supertype for other action interfaces.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions;

public interface IAction
{
}
