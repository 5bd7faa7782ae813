/*
 * Drives the account module under Robolectric, with a StubServer started before and stopped after
 * each test. init waits until car.user.UserManager reports the account ready, then registers an
 * AccountCallback that records logins, logouts and user names as strings in events, and the tests
 * wait on that list. signIn builds on init: it goes through LoginActivity's QR flow and returns
 * the token login.UserManager keeps. The tests check service binding, QR and email sign-in,
 * logout, and the agreement and privacy pages behind the login screen's links.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.ipc.AccountCallbacks;
import account.ipc.AccountManager;
import app.AppStart;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import cn.mellator.user.view.AgreementActivity;
import cn.mellator.user.view.LoginActivity;
import cn.mellator.user.view.LogoutActivity;
import login.UserManager;
import stub.StubServer;

/**
 * The account module as car.user.UserManager.init starts it outside China (region overseas), against
 * the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private StubServer server;
    /**
     * Filled by the callback registered in init; each entry is a tag followed by a token or user
     * name, for example "user Driver" after a sign-in.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own server, stopped in tearDown.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the account module that App.onCreate starts is ready, and follows its events. */
    private void init() throws Exception {
        // The test fails here if AppStart.idleUntil returns false for the readiness check.
        assertTrue(AppStart.idleUntil(() -> car.user.UserManager.Companion.getInstance().getAccountReady()));
        // Only login, logout and user callbacks record events; token refresh, raw JSON and errors
        // are ignored, so a failing request shows up only as a wait that returns false.
        AccountManager.getInstance().getUserInfo(new AccountCallbacks.AccountCallback() {
            public void onLoginSuccess(Token token) { events.add("login " + token.getToken()); }
            public void onTokenRefresh(Token token) { }
            public void onLoginOut() { events.add("logout"); }
            public void onGetUser(UserBean user) { events.add("user " + user.getUserName()); }
            public void onGetUserJson(String userJson) { }
            public void onError(String code, String message) { }
        });
    }

    /** Opens the account page, scans the QR code it shows once the agreement is ticked. */
    private Token signIn() throws Exception {
        init();
        AccountManager.getInstance().openAccountPage();
        // openAccountPage starts an activity instead of returning one; the shadow hands back that
        // intent so the test can check it targets LoginActivity while no one is signed in.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume so its views exist.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        android.view.View qrCode = activity.findViewById(res.R.id.qr_code_image);
        // The agreement is ticked and the code scanned only after the QR image has become visible.
        assertTrue(AppStart.idleUntil(() -> qrCode.getVisibility() == android.view.View.VISIBLE));
        activity.findViewById(res.R.id.agreement_check_box).performClick();
        // Scans the code the server issued last.
        server.scan(server.getLastQrCode());
        // Advances the main looper clock by three seconds so main-thread work delayed after the
        // scan can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A "user " event is the last step signIn waits for: the profile has reached the callback
        // after the login.
        assertTrue(AppStart.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("user "))));
        // The token comes back from login.UserManager, which the later assertions check against
        // the server.
        return UserManager.getInstance(app, 1).getToken();
    }

    @Test
    public void initBindsTheAccountService() throws Exception {
        init();
        assertTrue(AccountManager.getInstance().isSdkInitialized());
        // A non-null remoteLogin shows that init bound the remote login interface.
        assertNotNull(AccountManager.getInstance().getService().remoteLogin);
        assertTrue(!AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void qrCodeLoginStoresTokenAndUser() throws Exception {
        Token token = signIn();
        assertTrue(server.isTokenValid(token.getToken()));
        assertTrue(events.contains("login " + token.getToken()));
        assertEquals("Driver", AccountManager.getInstance().getUser().getUserName());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // QR sign-in leaves a dialog on screen; only its presence is checked.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emailSignInRefusesAWrongCodeAndTakesTheRightOne() throws Exception {
        init();
        AccountManager.getInstance().openAccountPage();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Switches the page from QR to email sign-in before the address is typed.
        activity.findViewById(res.R.id.login_type_switch).performClick();
        activity.findViewById(res.R.id.agreement_check_box).performClick();
        ((EditText) activity.findViewById(res.R.id.account_edit_text)).setText("me+car@example.com");
        activity.findViewById(res.R.id.send_code_button).performClick();
        assertTrue(AppStart.idleUntil(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast())));
        String code = server.getEmailCode("me+car@example.com");
        assertNotNull(code);
        EditText codeText = activity.findViewById(res.R.id.password_edit_text);
        // Picks a code that always differs from the real one: if the server issued 000000 the test
        // types 111111, otherwise 000000.
        codeText.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(res.R.id.login_button).performClick();
        assertTrue(AppStart.idleUntil(() -> "The login request is invalid".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!AccountManager.getInstance().isLoggedIn());
        // a second login waits 3 s after the first
        Thread.sleep(3100);
        // Thread.sleep above passes wall-clock time, 3100 ms against the three-second gap, before
        // the right code is typed.
        codeText.setText(code);
        activity.findViewById(res.R.id.login_button).performClick();
        assertTrue(AppStart.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("login "))));
        // The token now stored must be one the server accepts.
        assertTrue(server.isTokenValid(UserManager.getInstance(app, 1).getToken().getToken()));
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        Token token = signIn();
        // With a token stored, openAccountPage starts LogoutActivity instead of LoginActivity.
        AccountManager.getInstance().openAccountPage();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), intent.getComponent().getClassName());
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();
        // Clicking login_other ends the session: the callback records logout, the stored token is
        // emptied and the server no longer accepts the old one.
        activity.findViewById(res.R.id.login_other).performClick();
        assertTrue(AppStart.idleUntil(() -> events.contains("logout")));
        assertTrue(TextUtils.isEmpty(UserManager.getInstance(app, 1).getToken().getToken()));
        assertTrue(!server.isTokenValid(token.getToken()));
    }

    @Test
    public void theLoginPagesLinksOpenTheUserAgreementAndTheChinesePrivacyPage() throws Exception {
        init();
        AccountManager.getInstance().openAccountPage();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView links = login.findViewById(res.R.id.privacy_text);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        // The first clickable span on privacy_text opened AgreementActivity for the user
        // agreement.
        Intent intent = shadowOf(app).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals("User Agreement", page.titleView.getText().toString());
        // In the default locale the page loads the en_US user agreement.
        assertEquals("http://web.vendor.example/en_US/user_device", shadowOf(page.webView).getLastLoadedUrl());

        // setQualifiers switches the locale to zh-rCN for the rest of the test, so the second span
        // opens the privacy page under the zh_CN path.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        AccountManager.getInstance().openAccountPage();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        links = login.findViewById(res.R.id.privacy_text);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        page = Robolectric.buildActivity(AgreementActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("http://web.vendor.example/zh_CN/privacy_device", shadowOf(page.webView).getLastLoadedUrl());
    }
}
