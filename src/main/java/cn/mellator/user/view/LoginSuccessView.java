/*
 * Dialog body that shows a message with a close button and a three-second countdown. onShow posts
 * the first tick a second later. CountdownHandler then decrements the count, updates the label and
 * reposts itself until the count reaches zero and it dismisses the dialog. onDismiss removes
 * pending ticks and drops the handler. The subclasses in BaseLoginView and LogoutActivity call
 * super first so the countdown stops.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import res.R;

import app.util.Logger;

public class LoginSuccessView extends FrameLayout implements ViewDialog.DialogContent {

    public static final String TAG = "LoginSuccessView";

    public DialogInterface dialog;

    public String message;
    public int countdown = 3;

    public static final int MSG_COUNTDOWN = 100;

    public TextView countdownText;

    // Counts down once per second and dismisses the dialog at zero
    public static class CountdownHandler extends Handler {
        /**
         * Held weakly so a pending delayed message does not keep the view alive. Ticks that arrive
         * after the view has been collected are ignored.
         */
        public final WeakReference<LoginSuccessView> viewRef;

        public CountdownHandler(LoginSuccessView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs first. The countdown logic then runs on the main looper,
            // and only for MSG_COUNTDOWN.
            super.dispatchMessage(msg);
            LoginSuccessView view = viewRef.get();
            if (view == null) return;
            if (msg.what == MSG_COUNTDOWN) {
                // Trace from 3: ticks at 1 s, 2 s and 3 s show (2), (1) and (0). The third tick
                // dismisses the dialog instead of reposting.
                -- view.countdown;
                view.countdownText.setText("（" + view.countdown +"）");
                if (view.countdown <= 0) {
                    view.dialog.dismiss();
                } else {
                    sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    }

    public Handler handler = new CountdownHandler(this);


    public LoginSuccessView(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public View createView(Context context, DialogInterface dialog) {
        this.dialog = dialog;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_login_success, this, true);
        countdownText = (TextView) contentView.findViewById(R.id.countdown);
        TextView messageText = (TextView) contentView.findViewById(R.id.txMessage);
        contentView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginSuccessView.this.dialog.dismiss();
            }
        });
        messageText.setText(message);
        countdownText.setText("（" + countdown +"）");
        return this;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.info(TAG, "onDismiss");
        if (handler != null) {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
