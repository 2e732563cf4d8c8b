/*
 * Checks and requests Android runtime permissions for an activity. hasPermissions reports whether
 * every named permission is already granted, and each check method calls it with a fixed list,
 * asking the system for the whole list only when at least one entry is missing.
 */
package third.eye.infolabs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class Permission{

    /**
     * Returns true without checking anything below API 23, or when context or permissions is null;
     * otherwise it stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void check_permission(AppCompatActivity activity){
        final int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
        };
        if (!hasPermissions(activity, PERMISSIONS)) {
            // The request is asynchronous: the user's answer arrives later in the activity's
            // onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
        }
    }

    public static void check_phone_permission(AppCompatActivity activity){
        final int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,
        };
        if (!hasPermissions(activity, PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
        }
    }
}
