/*
 * A color factory whose source and destination are the same space. pack delegates to
 * DisplayFlags.packColor with that source.
 */
package app.crashreport;

import graphics.DisplayFlags;

public final class ScaledColorFactory extends ColorFactory {

    public ScaledColorFactory(final ColorSpace2 c) {
        super(c, c, 1);
    }

    @Override
    public final long pack(final float v, final float v2, final float v3, final float n) {
        long g = DisplayFlags.packColor(v, v2, v3, n, this.source);
        return g;
    }
}
