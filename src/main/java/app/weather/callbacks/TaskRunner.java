/*
 * Writes "start" or "stop" plus the simple class name of the given context to the debug log under
 * the tag TaskRunner.
 */
package app.weather.callbacks;

import android.content.Context;

/**
 * Marks the start and end of a reported task in the log.
 */
public class TaskRunner {
    public static void startTask(Context context) {
        LogUtil.print("TaskRunner", "start " + context.getClass().getSimpleName());
    }

    public static void stopTask(Context context) {
        LogUtil.print("TaskRunner", "stop " + context.getClass().getSimpleName());
    }
}
