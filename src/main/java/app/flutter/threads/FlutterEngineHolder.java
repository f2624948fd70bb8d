/*
 * Lazily builds and caches one static holder for a Dart executor, a JNI settings object and a
 * cached thread pool whose threads are named by NamedThreadFactory.
 */
package app.flutter.threads;

import do_.d_2;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FlutterEngineHolder {
    public static FlutterEngineHolder instance;
    public final d_2 dartExecutor;
    public final FlutterJNI.c_2 jniSettings;
    public final ExecutorService threadPool;

    public FlutterEngineHolder(d_2 dartExecutor,
            FlutterJNI.c_2 settings,
            ExecutorService threadPool) {
        this.dartExecutor = dartExecutor;
        this.jniSettings = settings;
        this.threadPool = threadPool;
    }

    public static FlutterEngineHolder getInstance() {
        if (instance == null) {
            FlutterJNI.c_2 settings = new FlutterJNI.c_2();
            // The same pool is handed to the executor and stored in the holder, so both share one
            // set of threads. A cached pool reclaims threads that sit idle.
            ExecutorService threadPool = Executors.newCachedThreadPool(new NamedThreadFactory());
            d_2 dartExecutor = new d_2(new FlutterJNI(), threadPool);
            instance = new FlutterEngineHolder(dartExecutor, settings, threadPool);
        }
        return instance;
    }
}
