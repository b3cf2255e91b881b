/*
 * Stand-in for the phone's camera under Robolectric, where no camera can be had: a shadow of
 * android.hardware.Camera (listed in robolectric.properties) that remembers the camera the app
 * opened, so that a caller can hold a QR code in front of it. show(text) draws the code as the
 * camera would film it, into one preview frame in the camera's default format (NV21) and preview
 * size, and hands the frame to the preview callback.
 */
package app.device;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    private static Camera opened;

    @Implementation
    protected static Camera open() {
        return recordsAtPreviewSizes(ShadowCamera.open());
    }

    @Implementation
    protected static Camera open(int cameraId) {
        return recordsAtPreviewSizes(ShadowCamera.open(cameraId));
    }

    /** Like a phone's camera, it records video at the sizes it previews. */
    private static Camera recordsAtPreviewSizes(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("video-size-values", parameters.get("preview-size-values"));
        opened = camera;
        return camera;
    }

    /** Films one frame showing text as a QR code; false when no camera is previewing. */
    public static boolean show(String text) throws WriterException {
        if (opened == null) {
            return false;
        }
        CameraStandIn shadow = Shadow.extract(opened);
        if (!shadow.isPreviewing()) {
            return false;
        }
        Camera.Size size = opened.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 16 : 235);
            }
        }
        // One frame per call, unlike a real camera, which calls the preview callback for every
        // frame while it is previewing.
        shadow.invokePreviewCallback(frame);
        return true;
    }
}
