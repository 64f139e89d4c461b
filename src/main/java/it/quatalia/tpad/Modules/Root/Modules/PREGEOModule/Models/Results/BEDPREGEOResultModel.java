/*
 * Declares an empty result model class with no fields or methods.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Results;

public class BEDPREGEOResultModel {
}
