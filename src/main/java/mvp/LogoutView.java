/*
 * Told how a logout ended; a failure carries its code.
 */
package mvp;

public interface LogoutView {
    void onLogoutSuccess();

    void onLogoutFailed(String code);
}
