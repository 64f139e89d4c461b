package unnamed;

/** Imported by the code but none of its members is called there. */
public final class PointLongitude {
    private PointLongitude() {}
}
