package unnamed;

/**
 * Head of a COGO log line: "Tempo " + current time in milliseconds + separator + next label, e.g.
 * "Tempo 1700000000000,Nome ". The caller appends the rest and then adds the line to its target.
 */
public final class LogHeaderWriter {
    private LogHeaderWriter() {}

    public static StringBuilder appendHeader(StringBuilder head, String separator, StringBuilder target, String label) {
        return head.append(System.currentTimeMillis()).append(separator).append(label);
    }

    public static StringBuilder writeInside(StringBuilder head, String separator, StringBuilder target, String label) {
        return appendHeader(head, separator, target, label);
    }

    public static StringBuilder appendAndContinue(StringBuilder head, String separator, StringBuilder target, String label) {
        return appendHeader(head, separator, target, label);
    }
}
