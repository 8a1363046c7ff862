/*
 * Compares Camera.Size objects by width times height so that sorting puts larger areas first.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Comparator;

class SizeAreaComparator implements Comparator {
    SizeAreaComparator(CameraHolder cameraHolder) {
    }

    @Override
    public int compare(Object first, Object second) {
        Camera.Size firstSize = (Camera.Size) first;
        Camera.Size secondSize = (Camera.Size) second;
        int area1 = firstSize.height * firstSize.width;
        int area2 = secondSize.height * secondSize.width;
        // Example: comparing 640x480 (307200) with 1280x720 (921600) returns 1, so the smaller
        // size sorts after the larger one. Equal areas return 0.
        if (area2 >= area1) {
            if (area2 > area1) {
                return 1;
            }
            return 0;
        }
        return -1;
    }
}
