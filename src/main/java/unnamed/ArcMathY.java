package unnamed;

/** Y side of a polar step and the other sine products the callers build. */
public final class ArcMathY {
    private ArcMathY() {}

    /** y0 + dist * sin(angle), the angle in radians from +X. */
    public static double project(double angle, double distance, double y0) {
        return y0 + distance * Math.sin(angle);
    }

    /** sin(angle) * length + x. */
    public static double computeArc(double angle, double length, double x) {
        return Math.sin(angle) * length + x;
    }

    /** sin(h) * k + s, the sum inside the haversine formula. */
    public static double haversine(double h, double k, double s) {
        return Math.sin(h) * k + s;
    }
}
