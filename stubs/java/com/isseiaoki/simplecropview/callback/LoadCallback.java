// Stand-in for SimpleCropView's LoadCallback: told when CropImageView has loaded and shows the image.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
