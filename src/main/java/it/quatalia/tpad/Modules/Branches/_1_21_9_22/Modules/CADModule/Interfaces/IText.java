/*
 * A text with size and rotation whose setters return TextType rather than void.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces;

/**
 * Interfaccia base per un testo.
 */
public interface IText<TextType> {

    String getText();

    double getSize();

    double getRotation();

    TextType setText(String text);

    TextType setSize(Double size);

    TextType setRotation(Double rotation);

}
