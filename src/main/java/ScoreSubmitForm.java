/*
 * Shows the subscriber id, game id and final score from the game, then submits them to a score
 * server on a worker thread started by the constructor. Whether the request works or fails, the
 * form is emptied and gameState set to 2. Success returns straight to the game screen; failure
 * shows an alert first.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

final class ScoreSubmitForm extends Form implements Runnable
{
   private final XmasGiftChase_S2 game;

   private Thread worker;

   ScoreSubmitForm(final XmasGiftChase_S2 xmasAlphabetDashG)
   {
      super("Global Scorecard");
      game = xmasAlphabetDashG;
      // The thread starts only after game is set, since run reads it.
      worker = new Thread(this);
      worker.start();
   }

   @Override
   public final void run()
   {
      HttpConnection connection = null;
      try
      {
         System.out.println("Supts urlstr");

         append("\nSubscriber ID = " + game.subscriberId + "\nGame Id = " + game.gameId + "\nScore = " + game.finalScore);
         final StringBuffer stringBuffer = new StringBuffer();
         // The values are appended unchanged, e.g. subid=123&gameID=45&score=900.
         stringBuffer.append("http://scores.example/Phone/submitscore.asp?subid=");
         stringBuffer.append(game.subscriberId);
         stringBuffer.append("&gameID=");
         stringBuffer.append(game.gameId);
         stringBuffer.append("&score=");
         stringBuffer.append(game.finalScore);
         final String urlstr = stringBuffer.toString();
         System.out.println("urlstr   " + urlstr);
         connection = (HttpConnection) Connector.open(urlstr);
         // Asking for the response code sends the request; the code is only printed, so any reply
         // counts as success.
         final int rc = connection.getResponseCode();
         System.out.println("rc  " + rc);
         // Removes items from the end until the form is empty.
         while (size() > 0)
         {
            delete(size() - 1);
         }
         XmasGiftChase_S2.gameState = 2;
         game.display.setCurrent(game.gameScreen);
      }
      catch (final Exception e)
      {
         while (size() >= 1)
         {
            delete(size() - 1);
         }
         XmasGiftChase_S2.gameState = 2;
         // The player is told in an alert; its OK goes back to the game.
         game.display.setCurrent(new Alert("Global Scorecard", "Connection Failed", null, AlertType.ERROR), game.gameScreen);
      }
      finally
      {
         // Answered or not, the connection is closed.
         NetworkScreen.closeConnection(connection);
      }
   }
}
