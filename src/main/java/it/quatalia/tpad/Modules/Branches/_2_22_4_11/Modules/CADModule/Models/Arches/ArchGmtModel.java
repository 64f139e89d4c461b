/*
 * Declares an empty model type that adds nothing to AModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Arches;

import it.quatalia.tpad.Models.AModel;

public class ArchGmtModel extends AModel {
}
