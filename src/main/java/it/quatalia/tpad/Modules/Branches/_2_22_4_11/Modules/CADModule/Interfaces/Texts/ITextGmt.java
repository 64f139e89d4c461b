package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.Texts;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;

/**
 * Interfaccia del testo GMT con valori GMT
 */
public interface ITextGmt<TextType> extends IText<TextType> {

    /**
     * TextGmt model
     */
    TextGmtModel toTextGmtModel();

}
