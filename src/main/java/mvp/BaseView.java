package mvp;

import android.graphics.Bitmap;

import cn.mellator.user.bean.Token;

/**
 * A login screen as its model sees it.
 */
public interface BaseView {
    void showAdvert(Bitmap bitmap);

    void onLoginSuccess(Token token);
}
