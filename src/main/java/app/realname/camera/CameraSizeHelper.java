package app.realname.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera sizes and modes for the real-name video: among the sizes at least minWidth wide
 * (landscape, as the camera reports them), the one whose width/height ratio is nearest the screen's
 * height/width ratio, the narrower one on a tie. When no size is wide enough, every size competes.
 */
public class CameraSizeHelper {

    private static final CameraSizeHelper instance = new CameraSizeHelper();

    public static CameraSizeHelper getInstance() {
        return instance;
    }

    public Camera.Size findClosestSize(List<Camera.Size> sizes, int minWidth, float ratio) {
        if (sizes == null || sizes.isEmpty()) {
            // A null or empty list gives null.
            return null;
        }
        Camera.Size best = closest(sizes, minWidth, ratio);
        return best != null ? best : closest(sizes, 0, ratio);
    }

    public Camera.Size findClosestPictureSize(List<Camera.Size> sizes, int minWidth, float ratio) {
        // Uses the same rule as findClosestSize.
        return findClosestSize(sizes, minWidth, ratio);
    }

    public boolean supportsFocusMode(List<String> modes, String mode) {
        // A null list means the mode is unsupported.
        return modes != null && modes.contains(mode);
    }

    public boolean supportsPictureFormat(List<Integer> formats, int format) {
        return formats != null && formats.contains(format);
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int minWidth, float ratio) {
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // A zero height would divide by zero, so such sizes are skipped.
            if (size.width < minWidth || size.height == 0) {
                continue;
            }
            // A 1080x1920 screen gives a ratio of 1.778. A 1280x720 size then differs by 0, and a
            // 640x480 size by 0.444.
            double diff = Math.abs((double) size.width / size.height - ratio);
            // On a tie, best is never null: bestDiff only equals a diff once a size has been
            // taken.
            if (diff < bestDiff || (diff == bestDiff && size.width < best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
