/*
 * Base for the login screens: a RelativeLayout that builds itself through subclass hooks and
 * forwards every lifecycle call and login-type change to the model returned by getModel. Selecting
 * a type stores it in the model, then lets the subclass redraw through onLoginTypeChanged. A
 * successful login shows a LoginSuccessView dialog, and its dismissal finishes the hosting
 * Activity. setPrivacyView turns the two @...# marked stretches of the agreement string into links
 * that open AgreementActivity with the matching URL and title.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mellator.user.bean.Token;

import account.login.BaseLoginModel;

import mvp.BaseView;
import mvp.LifecycleModel;

import res.R;

import app.util.Logger;

public abstract class BaseLoginView<T extends BaseView, O extends BaseLoginModel<T>>
        extends RelativeLayout implements BaseView, LifecycleModel {

    public static final String TAG = "BaseLoginView";

    public BaseLoginView(Context context) {
        this(context, null, 0);
    }

    public BaseLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initLayout and initListeners run from this constructor, before any subclass field
     * initializer or subclass constructor body. Implementations therefore cannot rely on subclass
     * fields being set yet.
     */
    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initListeners();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public abstract void initLayout();

    public abstract void initListeners();

    public abstract void onLoginTypeChanged();

    /**
     * Called afresh for every lifecycle and login-type call; the model is never cached in this
     * class.
     */
    public abstract O getModel();

    public abstract String getPrivacyProxyUrl();

    public abstract String getUserAgreementProxyUrl();


    @Override
    public void onCreate() {
        getModel().onCreate();
    }

    @Override
    public void onStart() {
        getModel().onStart();
    }

    @Override
    public void onPause() {
        getModel().onPause();
    }

    @Override
    public void onResume() {
        getModel().onResume();
    }

    @Override
    public void onStop() {
        getModel().onStop();
    }

    @Override
    public void onDestroy() {
        getModel().onDestroy();
    }

    public void setCurrentLoginType(int loginType) {
        getModel().setCurrentLoginType(loginType);
    }

    public int getCurrentLoginType() {
        return getModel().getCurrentLoginType();
    }

    @Override
    public void onLoginSuccess(Token s) {
        // The anonymous subclass keeps LoginSuccessView's own onDismiss, which stops the
        // countdown, and then closes the Activity that hosts this view. A context that is not an
        // Activity leaves the screen open.
        ViewDialog dialog = new ViewDialog(getContext(), new LoginSuccessView(getContext(), getContext().getString(R.string.login_success)) {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                Context context = getContext();
                if (context instanceof Activity) ((Activity) context).finish();
            }
        });
        dialog.show();
    }

    /**
     * Order matters: the model must hold the new type before onLoginTypeChanged lets the subclass
     * read it.
     */
    public void selectLoginType(int type) {
        setCurrentLoginType(type);
        onLoginTypeChanged();
    }



    public void setPrivacyView(TextView textView) {
        String content = getContext().getString(R.string.privacy_agreement_text);
        SpannableStringBuilder style = new SpannableStringBuilder(getContext().getString(R.string.privacy_agreement_text));
        // The first @...# marks the user agreement link, the last @...# the privacy link
        int s1 = content.indexOf("@");
        int s2 = content.indexOf("#") + 1;
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.info(TAG, "onClick service");
                Intent intent = new Intent(getContext(), AgreementActivity.class);

                intent.putExtra("url", getUserAgreementProxyUrl());
                intent.putExtra("title", getContext().getString(R.string.login_user_agreement_title));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Both links are drawn in the same fixed blue with no underline.
                ds.setColor(Color.parseColor("#1E84E4"));
                ds.setUnderlineText(false);
            }
        }, s1, s2, 0);
        int x1 = content.lastIndexOf("@");
        int x2 = content.lastIndexOf("#") + 1;
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.info(TAG, "onClick privacy");

                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("url", getPrivacyProxyUrl());
                intent.putExtra("title", getContext().getString(R.string.privacy_title));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E84E4"));
                ds.setUnderlineText(false);
            }
        }, x1, x2, 0);

        // 删除@和符号
        style.delete(s1, s1 + 1);
        content = content.replaceFirst("@", "");

        // Positions are re-read from content after each removal, because every deletion shifts the
        // later characters left by one. content is edited alongside style for that reason.
        s2 = content.indexOf("#");
        style.delete(s2, s2 + 1);
        content = content.replaceFirst("#", "");

        x1 = content.lastIndexOf("@");
        style.delete(x1, x1 + 1);
        content = content.replace("@", "");

        x2 = content.lastIndexOf("#");
        style.replace(x2, x2 + 1, "");
        content.replace("#", "");
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the links
        // would only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style, TextView.BufferType.SPANNABLE);
    }


}
