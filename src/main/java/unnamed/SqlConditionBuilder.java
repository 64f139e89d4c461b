package unnamed;

/**
 * Ends the current condition with operator + right side and opens the next one on the column:
 * "= ? OR dBLPointLatitude ".
 */
public final class SqlConditionBuilder {
    private SqlConditionBuilder() {}

    public static StringBuilder appendCondition(StringBuilder sql, String operator, String rightSide, String join, String nextColumn) {
        return sql.append(operator).append(rightSide).append(join).append(nextColumn);
    }
}
