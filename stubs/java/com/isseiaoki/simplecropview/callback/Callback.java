// Stand-in for SimpleCropView's Callback: told, on the main thread, why a load or crop failed.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
