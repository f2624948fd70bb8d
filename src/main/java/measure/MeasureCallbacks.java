package measure;

public interface MeasureCallbacks {
    void onMeasureReady();

    void onProgress(int i);

    void onMeasureStop();

    void onReset();
}
