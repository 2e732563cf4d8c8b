/*
 * Builds and shows a one-button dialog at once, without keeping any reference to it.
 */
package third.eye.app.errormessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import third.eye.infolabs.R;

/**
 * Shows a message in a dialog with an OK button.
 */
public class Alert_Dialog_Error {

    /**
     * The success icon appears only when status is non-null and true. cancelable decides whether
     * back or a tap outside closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message, Boolean status, boolean cancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if (status != null && status) alertDialog.setIcon(R.drawable.success);
        alertDialog.setCancelable(cancelable);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // context must be able to show a window, such as an activity. The OK button only
        // dismisses.
        alertDialog.show();
    }
}
