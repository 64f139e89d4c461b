/*
 * A text element with geometric conversions to one-, two- and three-dimensional text models.
 * TextType is unbounded and is only the return type of the inherited setters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.IText;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text3DGmtModel;

/**
 * Interfaccia base per un testo geometrico.
 */
public interface ITextGmt<TextType> extends IText<TextType> {

    Text1DGmtModel toText1DGmtModel();

    Text2DGmtModel toText2DGmtModel();

    Text3DGmtModel toText3DGmtModel();

}
