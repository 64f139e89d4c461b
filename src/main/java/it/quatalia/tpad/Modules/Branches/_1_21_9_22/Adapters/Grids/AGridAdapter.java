/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Grids;

public class AGridAdapter {
}
