/*
 * Raises each component to a fixed exponent, treating negative inputs as 0.
 */
package app.crashreport;

/**
 * Gamma function.
 */
public final class PowerCurve implements GammaCurve {

    public final double exponent;

    public PowerCurve(final double e) {
        this.exponent = e;
    }

    @Override
    public double transfer(final double d) {
        return Math.pow((d < 0.0) ? 0.0 : d, this.exponent);
    }
}
