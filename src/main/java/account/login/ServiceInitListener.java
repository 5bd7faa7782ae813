package account.login;

import android.content.Intent;

/**
 * Told when an account service is ready to be bound; the intent's extra "packageName" names the app
 * that serves it.
 */
public interface ServiceInitListener {
    void onServiceInit(Intent intent);
}
