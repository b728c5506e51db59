// Stand-in for mobile-ffmpeg's ExecuteCallback: told, on the main thread, which run ended and
// with which exit code (0 = success).
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
