/*
 * Creates threads named flutter-worker- plus a counter that starts at 0 and rises by one per
 * thread, giving flutter-worker-0, then flutter-worker-1.
 */
package app.flutter.threads;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public int threadCount = 0;

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        StringBuilder sb = new StringBuilder("flutter-worker-");
        int i = this.threadCount;
        this.threadCount = i + 1;
        sb.append(i);
        thread.setName(sb.toString());
        return thread;
    }
}
