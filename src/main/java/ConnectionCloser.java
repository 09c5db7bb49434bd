/*
 * A thread whose run closes the set connection, output and input, in that order, through
 * NetworkScreen's helpers off the caller's thread.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

final class ConnectionCloser extends Thread
{
   HttpConnection connection;

   OutputStream output;

   InputStream input;

   public final void run()
   {
      NetworkScreen.closeConnection(connection);
      NetworkScreen.closeOutput(output);
      NetworkScreen.closeInput(input);
   }
}
