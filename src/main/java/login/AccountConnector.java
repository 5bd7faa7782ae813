/*
 * Sends messages to a remote service through the shared RemoteConnector. Each send method asks it
 * to connect with the context stored by setContext and, once connected, posts a Message whose what
 * is the code given to the constructor, with or without a token attached.
 */
package login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.mellator.user.bean.Token;
import remote.ConnectCallback;
import remote.RemoteClient;
import remote.RemoteConnector;

public class AccountConnector {
  private static final String SERVICE_NAME = "TwAccountConnect";
  private static final int MSG_LOGOUT = 1002;
  private static final int MSG_TOKEN_SYNC = 1003;
  /**
   * The value put in every Message's what; the no-argument constructor leaves it 0.
   */
  private int messageWhat;
  private RemoteClient service;

  private Context context;

  public void setContext(Context context) {
    this.context = context;
  }

  public AccountConnector(int what) {
    messageWhat = what;
  }

  public AccountConnector() {

  }

  /**
   * Puts the token in a Bundle under the key "data" and sets the bundle's class loader from the
   * token's class, so t must not be null.
   */
  private Message buildMessage(Token t) {
    Message message = Message.obtain();
    message.what = messageWhat;
    Bundle bundle = new Bundle();
    bundle.putParcelable("data", t);
    bundle.setClassLoader(t.getClass().getClassLoader());
    message.obj = bundle;
    return message;
  }

  public void sendToken(final Token t) {
    RemoteConnector.Holder.INSTANCE.connect(context, new ConnectCallback() {
      @Override
      public void onConnected(RemoteClient msgHandler) {
        msgHandler.send(buildMessage(t), null);
      }
    });
  }

  /**
   * Sends a message carrying only the what code, with no Bundle attached.
   */
  public void sendState() {
    RemoteConnector.Holder.INSTANCE.connect(context, new ConnectCallback() {
      @Override
      public void onConnected(RemoteClient msgHandler) {
        Message message = Message.obtain();
        message.what = messageWhat;
        msgHandler.send(message, null);
      }
    });
  }

  public void sendLogin(final Token t) {
    RemoteConnector.Holder.INSTANCE.connect(context, new ConnectCallback() {
      @Override
      public void onConnected(RemoteClient msgHandler) {
        msgHandler.send(buildMessage(t), null);
      }
    });
  }

  public void unbind() {
    // With no context set there is no connection to drop, so this does nothing.
    if (context != null) {
      RemoteConnector.Holder.INSTANCE.disconnect(context);
    }
  }
}
