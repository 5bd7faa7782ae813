package app.track;

/**
 * Implementers also supply run(), which LoginTrackReporter uses to resend cached records.
 */
public abstract class LoginTrackBase implements Runnable {
    /**
     * 进入登录页面
     * @param loginType 默认的方式
     */
    public abstract void onLoginPage(int loginType);

    /**
     * 登录页面被销毁
     */
    public abstract void onLoginPageFinish();

    /**
     * 登录成功
     * @param loginType 最终登录成功的方式
     */
    public abstract void onLoginSuccess(int loginType);
}
