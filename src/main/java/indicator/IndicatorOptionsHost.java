/*
 * Receiver of indicator options, set through a single method.
 */
package indicator;

public interface IndicatorOptionsHost extends s7.b_2.i_2 {
    void setIndicatorOptions(wk.a_2 indicatorOptions);
}
