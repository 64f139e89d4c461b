package unnamed;

/** Joins a text and a number, e.g. "Layer " and 3 give "Layer 3". */
public final class ErrorTextFormatter {
    private ErrorTextFormatter() {}

    public static String format(String text, int number) {
        return text + number;
    }

    public static String concat(String text, int number) {
        return format(text, number);
    }
}
