/*
 * Self-typed model contract that adds toModel and redeclares the transient ID of the base IModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces;

public interface IModel<ModelType extends IModel<ModelType>> extends it.quatalia.tpad.Interfaces.Models.IModel {

    // TransientID
    @Override
    int getTransientID();

    ModelType toModel();

}
