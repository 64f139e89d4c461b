package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.Texts;

/**
 * Setters take a boxed Double and return TextType so calls can be chained. Getters return a
 * primitive double, so each implementation decides what a null passed to a setter becomes.
 */
public interface IText<TextType> {
  //<editor-fold defaultstate="collapsed" desc="public double getRotation()">
  public double getRotation();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public double getSize()">
  public double getSize();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public String getText()">
  public String getText();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public TextType setRotation(Double)">
  public TextType setRotation(Double nRotation);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public TextType setSize(Double)">
  public TextType setSize(Double nSize);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public TextType setText(String)">
  public TextType setText(String sValue);
  //</editor-fold>
}
