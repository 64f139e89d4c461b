/*
 * Empty root marker interface that IDatabaseAction and ISPAction both extend.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions;

public interface IAction {}
