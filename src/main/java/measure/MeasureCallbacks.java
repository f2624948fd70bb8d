/*
 * Measurement listener: ready, progress as bpm, stop and reset events.
 */
package measure;

public interface MeasureCallbacks {
    void onMeasureReady();

    void onProgress(int bpm);

    void onMeasureStop();

    void onReset();
}
