/*
 * Static helpers for the upgrade UI. They check a downloaded archive's version, install it, and
 * show or dismiss dialogs only while the Activity they belong to is still usable. The dialog
 * helpers find that Activity by unwrapping the dialog's context.
 */
package upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.Nullable;
import android.view.ContextThemeWrapper;

import androidx.core.content.FileProvider;

import app.util.AppUtils;
import app.util.Logger;

import java.io.File;

public class DialogUtils {

    /**
     * 判断当前升级包是否跟要求匹配
     *
     * @param filePath 文件路径
     * @param targetVerCode  目标升级包的版本code
     */
    public static boolean isUpgradePackageValid(Context context, String filePath, int targetVerCode) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the archive's manifest without installing it; a file that cannot be parsed
            // yields null, and the method then returns false.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // An equal version counts as valid: an archive with versionCode 12 passes for a
                // target of 12 or 10 and fails for a target of 13.
                result = info.versionCode >= targetVerCode;
                Logger.verbose(" info != null  upgradePkgVerCode : %s, targetVerCode = %s, result = %s", info.versionCode, targetVerCode, result);
            }
        } catch (Exception e) {
            // Any failure is swallowed and reported as an invalid package.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取绑定的对话框的Activity
     */
    @Nullable
    public static Activity getDialogActivity(Dialog dialog) {
        Context context = dialog.getContext();
        // Activity is tested first because an Activity is itself a ContextThemeWrapper; a wrapper
        // of any other type ends the search with null.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return (Activity) context;
    }

    /**
     * 安装apk
     */
    public static boolean installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the Activity is started from the application context rather than from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//provider authorities
                fileUri = FileProvider.getUriForFile(AppContext.getInstance().getApplication(),
                        String.format("%s.FileProvider", AppUtils.getPackageName(AppContext.getInstance().getApplication())), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            // Requires AppContext to be initialised; any exception here, such as no installer
            // being found, makes the method return false.
            AppContext.getInstance().getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断Activity是否还活着(有可能被销毁或finish)
     *
     * @param activity Activity句柄
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * 界面弹出
     */
    public static boolean showDialog(Dialog dialog) {
        // A dialog that is already showing is refused, as is a null one.
        if (dialog == null || dialog.isShowing()) {
            Logger.debug("Dialog shown failed:%s", "The Dialog is not valid!");
            return false;
        }
        Activity ctx = getDialogActivity(dialog);
        if (!isActivityAlive(ctx)) {
            Logger.debug("Dialog shown failed:%s", "The Dialog bind's Activity was recycled or finished!");
            return false;
        }
        dialog.show();
        return true;
    }

    /**
     * 安全的dismiss对话框
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Activity ctx = getDialogActivity(dialog);
            if (ctx != null && !ctx.isFinishing()) {
                dialog.dismiss();
            }
        }
    }
}
