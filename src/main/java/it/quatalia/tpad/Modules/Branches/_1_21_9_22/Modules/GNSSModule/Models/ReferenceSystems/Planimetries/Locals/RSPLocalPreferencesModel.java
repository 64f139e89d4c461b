/*
 * Declares a class with no fields or methods of its own.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.Planimetries.Locals;

public class RSPLocalPreferencesModel {
}
