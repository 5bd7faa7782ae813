/*
 * Groups four int login states, idle, loading, success and failed, kept at runtime.
 */
package account.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LoginState {
    int STATE_IDLE      = 0;
    int STATE_LOADING   = 1;
    int STATE_SUCCESS   = 2;
    int STATE_FAILED    = 3;
}
