package app.crashreport;

/**
 * Transfer function for a single color component.
 */
public interface GammaCurve {

    double transfer(final double d);
}
