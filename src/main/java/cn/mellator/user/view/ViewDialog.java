/*
 * AlertDialog that hosts a DialogContent. It registers itself as its own show and dismiss
 * listener, asks the content for its view in onCreate, and forwards show and dismiss events to it.
 * On show, it also resizes the window to the dialog_width and dialog_height dimensions scaled
 * through AutoFitManager, and applies the dialog background.
 */
package cn.mellator.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import res.R;

import cardoor.util.AutoFitManager;

public class ViewDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public DialogContent contentProvider;
    public int height = 0;
    public int width;

    public interface DialogContent {

        View createView(Context context, DialogInterface dialog);

        void onShow(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }

    public ViewDialog(Context context, DialogContent contentProvider) {
        super(context);
        this.contentProvider = contentProvider;
        // The dialog holds one listener of each kind. A later setOnDismissListener or
        // setOnShowListener call would therefore cut off the forwarding to the content.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentProvider != null) {
            // onCreate runs when the dialog is first shown, so the content's view is built lazily.
            // The content receives this dialog as the handle it dismisses through.
            setContentView(contentProvider.createView(getContext(), this));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (contentProvider != null) {
            contentProvider.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Size is read from the dimension resources on each show, before the content's onShow,
            // so the content starts in an already sized window.
            int newHeight = (int) getContext().getResources().getDimension(R.dimen.dialog_height);
            newHeight = AutoFitManager.getInstance().scaleVertical(getContext(), newHeight, true);
            int newWidth = (int) getContext().getResources().getDimension(R.dimen.dialog_width);
            newWidth = AutoFitManager.getInstance().scaleWidthValue(getContext(), newWidth);
            lp.width = newWidth;
            lp.height = newHeight;
            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        }
        if (contentProvider != null) {
            contentProvider.onShow(dialogInterface);
        }
    }
}
