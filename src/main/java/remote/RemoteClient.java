/*
 * Wraps the service's Messenger so each message carries a reply Messenger, and a failed send is
 * logged rather than thrown.
 */
package remote;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.util.Logger;

/**
 * Sends messages to the head unit's account service over its Messenger.
 */
public class RemoteClient {
    public final Messenger messenger;

    public RemoteClient(Messenger messenger) {
        this.messenger = messenger;
    }

    public void send(Message message, Messenger replyTo) {
        // Set on each send so the service knows where to answer.
        message.replyTo = replyTo;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Logger.error("RemoteClient", e, "send %s", message.what);
        }
    }
}
