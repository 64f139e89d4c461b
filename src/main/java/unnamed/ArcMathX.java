package unnamed;

/** X side of a polar step: x0 + dist * cos(angle), the angle in radians from +X. */
public final class ArcMathX {
    private ArcMathX() {}

    public static double project(double angle, double distance, double x0) {
        return x0 + distance * Math.cos(angle);
    }
}
