package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cardoor.util.AccountPaths;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

/** The rules of the token store that the account service and its clients share. */
@RunWith(RobolectricTestRunner.class)
public class TokenStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Token token(String value, long time) {
        return new Token().setToken(value).setRefreshToken("r" + value).setExpireTime(7200).setTokenTime(time);
    }

    /** A restart reads the token from its file, or from the preferences once the file is gone. */
    @Test
    public void tokenSurvivesARestart() {
        new UserManager(app, 1).saveToken(token("a", 100));
        assertEquals("a", new UserManager(app, 1).getToken().getToken());
        new AccountPaths(true).getTokenFile(app).delete();
        assertEquals("ra", new UserManager(app, 1).getToken().getRefreshToken());
        assertNull(new UserManager(app, 0).getToken());
    }

    /** A client's cached token replaces the service's only when it is newer. */
    @Test
    public void syncKeepsTheNewerToken() {
        UserManager store = new UserManager(app, 1);
        store.saveToken(token("b", 200));
        LoginServiceImpl service = new LoginServiceImpl(app, true, store);
        service.connect();
        service.syncData(new UserBean().setUserName("old"), token("older", 100));
        assertEquals("b", store.getToken().getToken());
        service.syncData(new UserBean().setUserName("new"), token("newer", 300));
        assertEquals("newer", store.getToken().getToken());
        assertEquals("new", store.getUser().getUserName());
    }
}
