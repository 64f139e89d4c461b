/*
 * Each of the four methods returns a fresh StringBuilder seeded with the text. The three aliases
 * delegate to create, and a null start makes the StringBuilder constructor throw
 * NullPointerException.
 */
package unnamed;

/** A new builder starting with the given text. */
public final class HtmlMessageBuilder {
    private HtmlMessageBuilder() {}

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return create(start);
    }

    public static StringBuilder builderOf(String start) {
        return create(start);
    }

    public static StringBuilder startWith(String start) {
        return create(start);
    }
}
