/*
 * Listener callback that hands the stored j5.r report to U() on the d5.b_2 listener it is given.
 */
package app.ads;

import java.io.IOException;

public final class ErrorReportAction implements y4.k_2.a_2 {
    public final j5.r report;

    @Override
    public final void invoke(Object o) {
        ((d5.b_2) o).U(this.report);
    }

    public ErrorReportAction(d5.b_2.a_2 event, j5.o_2 info, j5.r report, IOException error, boolean z) {
        this.report = report;
    }
}
