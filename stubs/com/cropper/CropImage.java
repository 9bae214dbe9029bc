// Stand-in for the image cropper library's CropImage: reads the cropper activity's result.
package com.cropper;

import android.content.Intent;

public class CropImage {
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    /**
     * The cropped image comes as the result's data, a failure as its error extra.
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Takes the intent's data URI, where the library reads a result extra.
        return new CropImageView.CropResult(data.getData(), (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }
}
