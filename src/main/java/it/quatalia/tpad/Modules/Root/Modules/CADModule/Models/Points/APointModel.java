package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points;

import it.quatalia.tpad.Models.AModel;

/**
 *  L'APointModel rappresenta un punto generico con eventuale relativi metodi generici.
 */
public abstract class APointModel extends AModel {
}
