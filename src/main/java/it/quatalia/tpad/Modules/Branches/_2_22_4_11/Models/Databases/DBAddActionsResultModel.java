/*
 * Declares an empty result type with no fields or methods.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases;

public class DBAddActionsResultModel {
}
