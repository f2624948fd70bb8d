/*
 * Holds a chromaticity pair, converts it to XYZ with Y fixed at 1, and has value equality over
 * both coordinates.
 */
package app.crashreport;

public final class WhitePoint {

    public final float x;

    public final float y;

    public final float[] toXyz() {
        // Divides by y, so y of 0 gives infinite or NaN parts. For example, x=0.3 and y=0.6 give
        // {0.5, 1, 0.1667}.
        return new float[]{this.x / this.y, 1.0f, (1.0f - this.x - this.y) / this.y};
    }

    public WhitePoint(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        else {
            if (!(o instanceof WhitePoint)) {
                return false;
            }
            WhitePoint whitePoint = (WhitePoint)o;
            // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches
            // the floatToIntBits hash.
            if (Float.compare(this.x, whitePoint.x) != 0) {
                return false;
            }
            return Float.compare(this.y, whitePoint.y) == 0;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public final String toString() {
        return "WhitePoint(x=" + this.x + ", y=" + this.y + ")";
    }
}
