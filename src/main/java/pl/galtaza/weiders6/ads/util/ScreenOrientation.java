/*
 * Pins an activity to whichever orientation it currently shows and later undoes that.
 * lockOrientation stores the activity's previous requested orientation in a static field before
 * changing it, and restoreOrientation puts it back and clears the field, so the two are meant to
 * be called in pairs.
 */
package pl.galtaza.weiders6.ads.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

public class ScreenOrientation {
    /**
     * Shared by all activities, and null means no lock is pending.
     */
    private static Integer savedOrientation;

    @SuppressLint("NewApi")
    public static void lockOrientation(Activity activityObject) {
        if (activityObject == null) return;

        Display display = activityObject.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        int displayWidth, displayHeight;

        // Display.getSize exists only from HONEYCOMB_MR2 on, so older versions use getWidth and
        // getHeight, and the lint suppression covers the newer call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            displayHeight = display.getHeight();
            displayWidth = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            displayHeight = size.y;
            displayWidth = size.x;

        }

        // A second lock without a restore in between would overwrite this with the already locked
        // value.
        savedOrientation = activityObject.getRequestedOrientation();

        // Rotation alone does not tell portrait from landscape, because a device's natural
        // orientation may be either, so width and height are compared. For example, ROTATION_90 on
        // a natural-portrait phone has width > height and gives LANDSCAPE, while on a
        // natural-landscape tablet it gives REVERSE_PORTRAIT.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (displayWidth > displayHeight) {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (displayHeight > displayWidth) {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270:
                if (displayWidth > displayHeight) {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                if (displayHeight > displayWidth) {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activityObject.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    public static void restoreOrientation(Activity activity) {
        // Does nothing unless a lock is pending, so repeated restores are harmless.
        if(activity == null || savedOrientation == null) return;

        activity.setRequestedOrientation(savedOrientation);
        savedOrientation = null;
    }
}
