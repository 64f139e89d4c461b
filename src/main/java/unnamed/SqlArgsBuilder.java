/*
 * Appends two texts to a query builder and returns a new, empty argument list whose element type
 * the caller chooses. Each of the six other methods hands its arguments unchanged to
 * appendWithArgs.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Appends the selected columns and the FROM part to a query and gives the new, empty list its
 * arguments go into.
 */
public final class SqlArgsBuilder {
    private SqlArgsBuilder() {}

    /**
     * The builder is changed in place, and T is inferred from the call's target type. The returned
     * list shares nothing with sql, so each call gives the caller a separate list to fill.
     */
    public static <T> ArrayList<T> appendWithArgs(StringBuilder sql, String first, String second) {
        sql.append(first).append(second);
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> appendAndNewArgs(StringBuilder sql, String first, String second) {
        return appendWithArgs(sql, first, second);
    }

    public static <T> ArrayList<T> appendAndNewList(StringBuilder sql, String first, String second) {
        return appendWithArgs(sql, first, second);
    }

    public static <T> ArrayList<T> appendSql(StringBuilder sql, String first, String second) {
        return appendWithArgs(sql, first, second);
    }

    public static <T> ArrayList<T> buildArgs(StringBuilder sql, String first, String second) {
        return appendWithArgs(sql, first, second);
    }

    public static <T> ArrayList<T> build(StringBuilder sql, String first, String second) {
        return appendWithArgs(sql, first, second);
    }

    public static <T> ArrayList<T> appendToBuilder(StringBuilder sql, String first, String second) {
        return appendWithArgs(sql, first, second);
    }
}
