package app.ads;

public final class ProgressAction implements y4.k_2.a_2 {
    public final d5.b_2.a_2 callback;
    public final long position;
    public final int step;

    @Override
    public final void invoke(Object o) {
        ((d5.b_2) o).G(this.callback, this.step, this.position);
    }

    /**
     * Stores callback, step and position for invoke, which passes them to G() in that order; the
     * fourth argument is not kept.
     */
    public ProgressAction(d5.b_2.a_2 callback, int step, long position, long extra) {
        this.callback = callback;
        this.step = step;
        this.position = position;
    }
}
