package app.crashreport;

/**
 * 1/gamma function. f(x) = x^(1/gamma), negative inputs clamp to 0.
 */
public final class InversePowerCurve implements GammaCurve {

    public final double exponent;

    public InversePowerCurve(final double e) {
        this.exponent = e;
    }

    @Override
    public double transfer(final double d) {
        return Math.pow((d < 0.0) ? 0.0 : d, (1.0 / this.exponent));
    }
}
