/*
 * Base type whose subclasses report through isWhole whether their required fields are filled.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

import it.quatalia.gsark.Models.AModel;

public abstract class ADataModel extends AModel {
    public abstract boolean isWhole();
}
