/*
 * Acts on the choice made in the accident report's image source dialog. Item 0 builds a camera
 * capture intent that writes to the URI from FileUtils.getAvatarUri and launches it through the
 * activity's takePictureLauncher. Any other item opens the gallery.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;

import app.utils.FileUtils;

public class ImagePickerClickListener implements android.content.DialogInterface.OnClickListener {
    public final AccidentReportActivity activity;

    public ImagePickerClickListener(AccidentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        if (which == 0) {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileUtils.getAvatarUri(activity, true));
            // The read grant lets the camera app reach the content URI passed as EXTRA_OUTPUT.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When no installed app can handle the capture intent, the click does nothing.
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.takePictureLauncher.launch(cameraIntent);
            }
        } else {
            activity.openGallery();
        }
    }
}
