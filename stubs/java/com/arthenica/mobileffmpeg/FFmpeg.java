// Stand-in for mobile-ffmpeg's FFmpeg: runs Debian's ffmpeg (on PATH) with the given arguments on
// a worker thread, logs its output under the tag "mobile-ffmpeg" and calls back on the main thread
// with its exit code; or runs it on the calling thread and returns that code.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong lastExecutionId = new AtomicLong(3000);

    /** Starts the run at once, each run on its own thread, and returns its execution id. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = lastExecutionId.incrementAndGet();
        new Thread(() -> {
            final int returnCode = execute(arguments);
            new Handler(Looper.getMainLooper()).post(() -> executeCallback.apply(executionId, returnCode));
        }).start();
        return executionId;
    }

    /** Runs ffmpeg on the calling thread and returns its exit code. */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        // The library's ffmpeg has no terminal: it never waits for keys or an overwrite answer.
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = output.readLine()) != null; ) {
                    Log.d("mobile-ffmpeg", line);
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "ffmpeg did not run", e);
            return 1;
        }
    }
}
