/*
 * Handed the RemoteClient once the account service link is up.
 */
package remote;

public interface ConnectCallback {
    void onConnected(RemoteClient client);
}
