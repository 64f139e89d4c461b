/*
 * Reuses the delete action's ID handling unchanged, adding no members.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

public class BLPPlantRequestRemoteDeleteDBAction extends BLPPlantDeleteDBAction {

}
