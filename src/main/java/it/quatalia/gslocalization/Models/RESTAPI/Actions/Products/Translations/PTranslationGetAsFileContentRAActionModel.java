/*
 * Pairs a product id, default 0, with an ELanguage flag, default UNKNOWN.
 */
package it.quatalia.gslocalization.Models.RESTAPI.Actions.Products.Translations;

import it.quatalia.gslocalization.Enums.ELanguage;

public class PTranslationGetAsFileContentRAActionModel {

    public Integer ProductID = 0;
    public Integer Language = ELanguage.UNKNOWN;//Default: Unknown.
}
