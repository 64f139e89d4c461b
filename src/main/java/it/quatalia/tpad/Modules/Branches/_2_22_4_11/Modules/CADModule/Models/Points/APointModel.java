/*
 * Abstract base for point models, adding only a no-argument constructor to what AModel provides.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points;

import it.quatalia.tpad.Models.AModel;

/** @noinspection unused*/
public abstract class APointModel extends AModel {

    public APointModel() {
        // EMPTY
    }

}
