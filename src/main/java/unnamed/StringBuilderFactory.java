package unnamed;

/** A new builder starting with the given text. */
public final class StringBuilderFactory {
    private StringBuilderFactory() {}

    public static StringBuilder create(String start) {
        return HtmlMessageBuilder.create(start);
    }
}
