package com.dorvoza.facelivebody;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorvoza.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the face-liveness SDK screen: no liveness check is made, the front camera app
 * takes one picture instead. The picture is saved as a JPEG and its path is returned in extra
 * "bestimage_path" (empty when there is no picture), as FaceOnlineVerifyActivity reads it.
 */
public class OfflineFaceLivenessActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the capture request is already pending; starting it again would open a
        // second camera.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Not a standard MediaStore extra; camera apps that ignore it open their default camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的相机");
            back("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in "data"; that
        // thumbnail is what gets saved.
        Object picture = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (resultCode != RESULT_OK || !(picture instanceof Bitmap)) {
            back("");
            return;
        }
        // Timestamped name in the cache dir, so earlier pictures are not overwritten; the system
        // may clear the cache later.
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closed in finally, so a failed compress still releases the file.
                out.close();
            }
            back(file.getAbsolutePath());
        } catch (IOException e) {
            back("");
        }
    }

    private void back(String path) {
        // An empty path always goes with RESULT_CANCELED, so callers can rely on the result code
        // alone.
        setResult(path.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("bestimage_path", path));
        finish();
    }
}
