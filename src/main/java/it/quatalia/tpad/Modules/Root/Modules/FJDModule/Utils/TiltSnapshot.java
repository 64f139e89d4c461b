package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils;

/**
 * Type of RadioController.tiltSnapshot, which nothing fills yet: the tilt values are held in the
 * controller's own fields.
 */
public final class TiltSnapshot {
}
