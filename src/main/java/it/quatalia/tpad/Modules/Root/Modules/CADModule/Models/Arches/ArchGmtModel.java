/*
 * An AModel subclass adding no fields or behaviour of its own.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Arches;

import it.quatalia.tpad.Models.AModel;

public class ArchGmtModel extends AModel {
}
