/*
 * Packs color model identifiers into longs and maps them back to names. modelName checks each
 * known id in turn, so any unmatched value, including unknownId, yields Unknown.
 */
package app.crashreport;

public final class ColorModelIds {
    public static final int unknownId = 0;
    // High 32 bits hold the component count, low 32 bits the model index.
    public static final long rgbId = (3L << 32) | (((long) 0) & 0xFFFFFFFFL);
    public static final long xyzId = (3L << 32) | (((long) 1) & 0xFFFFFFFFL);
    public static final long labId = (3L << 32) | (((long) 2) & 0xFFFFFFFFL);
    public static final long cmykId = (4L << 32) | (((long) 3) & 0xFFFFFFFFL);

    public static final String modelName(long id) {
        return sameId(id, rgbId) ? "Rgb" : sameId(id, xyzId) ? "Xyz" : sameId(id, labId) ? "Lab" : sameId(id, cmykId) ? "Cmyk" : "Unknown";
    }

    public static final boolean sameId(long id1, long id2) {
        return id1 == id2;
    }
}
