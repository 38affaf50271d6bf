/*
 * Static helpers that each build an AlertDialog with a title, a message and an OK button. Every
 * helper returns the dialog without showing it, so the caller must call show().
 */
package dk.quarator.boxapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Helper class to create dialogs
 */
public class DialogFactory {

    public static AlertDialog createAboutDialog(Context ctx)
    {
        // If the package lookup fails, pinfo stays null and the version shows as "-" rather than
        // the dialog failing.
        PackageInfo pinfo = null;
        try {
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
            // no problem
        }

        String sApp = ctx.getString(R.string.app_name);
        String sVersion = (pinfo != null ? pinfo.versionName : "-");
        String sText = sApp + ", version " + sVersion + "\r\n\r\nCopyright(c) 2017 Example Company\r\n";

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("About");
        builder.setMessage(sText);
        // A null listener still lets the OK button close the dialog, with no further action.
        builder.setPositiveButton("OK", null);
        AlertDialog modalDlg = builder.create();
        return modalDlg;
    }

    /**
     * The handler runs only when OK is pressed. The optional dismiss handler runs whenever the
     * dialog closes, including by OK.
     */
    public static AlertDialog createFatalErrorDialog(Context ctx, String message, DialogInterface.OnClickListener handler, DialogInterface.OnDismissListener dismissHandler)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Fatal Error");
        builder.setMessage(message);
        builder.setPositiveButton("OK", handler);
        // A null dismiss handler is simply not set, so callers may pass null.
        if (dismissHandler != null) builder.setOnDismissListener(dismissHandler);
        AlertDialog modalDlg = builder.create();
        return modalDlg;
    }

    public static AlertDialog createMessageDialog(Context ctx, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        AlertDialog modalDlg = builder.create();
        return modalDlg;
    }

    /**
     * Builds the same about text as the plain about dialog, followed by the box hardware, software
     * and firmware strings exactly as given.
     */
    public static AlertDialog createBoxVersionDialog(Context ctx, String hw, String sw, String fw)
    {
        PackageInfo pinfo = null;
        try {
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
            // no problem
        }
        String sText1 = ctx.getString(R.string.app_name) + ", version " + (pinfo != null ? pinfo.versionName : "-") + "\r\n" + "Copyright(c) 2017 Example Company\r\n";
        // String concatenation turns a null hw, sw or fw into the text "null".
        String sText2 = "Box HW: " + hw + "\r\n" + "Box SW: " + sw + "\r\n" + "Box FW: " + fw;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("About");
        builder.setMessage(sText1 + "\r\n" + sText2);
        builder.setPositiveButton("OK", null);
        AlertDialog modalDlg = builder.create();
        return modalDlg;
    }


    public static AlertDialog createNoConnectionDialog(Context ctx)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Not possible");
        builder.setMessage("No connection to TremorBox");
        builder.setPositiveButton("OK", null);
        AlertDialog modalDlg = builder.create();
        return modalDlg;
    }

}
