import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Canvas;

/**
 * A screen that runs a network task: it keeps the LOADING sign and the error for its paint, and
 * closes what the task opened.
 */
abstract class NetworkScreen extends Canvas
{
   /**
    * These two fields are read by the subclass's paint.
    */
   boolean loading;

   String error;

   final void startLoading()
   {
      loading = true;
      // A new task clears the last task's error.
      error = null;
      repaint();
   }

   final void stopLoading()
   {
      loading = false;
      repaint();
   }

   final void showError(final Exception e)
   {
      System.out.println(e);
      // The exception goes only to the console. The screen always shows this one fixed message.
      error = "Connection Failed";
      repaint();
   }

   /**
    * What a failed task calls.
    */
   void handleError(final Exception e)
   {
      showError(e);
   }

   // A failure to close is ignored: the task is over either way.
   static void closeConnection(final Connection connection)
   {
      if (connection != null)
      {
         try
         {
            connection.close();
         }
         catch (final IOException e)
         {
         }
      }
   }

   /**
    * Same rule as closeConnection: null is skipped and a failed close is ignored.
    */
   static void closeOutput(final OutputStream output)
   {
      if (output != null)
      {
         try
         {
            output.close();
         }
         catch (final IOException e)
         {
         }
      }
   }

   /**
    * Same rule as closeConnection: null is skipped and a failed close is ignored.
    */
   static void closeInput(final InputStream input)
   {
      if (input != null)
      {
         try
         {
            input.close();
         }
         catch (final IOException e)
         {
         }
      }
   }
}
