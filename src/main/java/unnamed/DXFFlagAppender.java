package unnamed;

/** Appends two texts to a builder and returns the whole text (SQL commands, KML fragments). */
public final class DXFFlagAppender {
    private DXFFlagAppender() {}

    public static String appendSql(StringBuilder builder, String middle, String tail) {
        return builder.append(middle).append(tail).toString();
    }

    public static String append(StringBuilder builder, String middle, String tail) {
        return appendSql(builder, middle, tail);
    }
}
