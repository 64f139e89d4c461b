package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.Texts;

/**
 * Interface generica del testo
 */
public interface IText<TextType> {

    /**
     *
     * Text
     *
     * @return
     */
    String getText();

    /**
     *
     * Text
     *
     * @return
     */
    TextType setText(String text);

    /**
     *
     * Rotation
     *
     * @return
     */
    double getRotation();

    /**
     *
     * Rotation
     *
     * @return
     */
    TextType setRotation(Double rotation);

    /**
     *
     * Size
     *
     * @return
     */
    double getSize();

    /**
     *
     * Size
     *
     * @return
     */
    TextType setSize(Double size);

}
