package unnamed;

/** A new builder holding three texts, for the caller to go on appending. */
public final class KmlPlacemarkBuilder {
    private KmlPlacemarkBuilder() {}

    public static StringBuilder build(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
