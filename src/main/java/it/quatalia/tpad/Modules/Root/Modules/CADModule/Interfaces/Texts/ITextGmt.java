/*
 * Adds to the generic text contract a conversion of the implementing text into a TextGmtModel.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.Texts;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;

public interface ITextGmt<TextType> extends IText<TextType> {
  //<editor-fold defaultstate="collapsed" desc="public TextGmtModel toTextGmtModel()">
  public TextGmtModel toTextGmtModel();
  //</editor-fold>
}
