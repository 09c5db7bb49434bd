/*
 * Shows the global score list. A tick with fetchPending set clears the old lines and starts run on
 * a new thread. That thread reads the server's reply byte by byte, splits it into trimmed,
 * non-empty lines and publishes them in lines. A listener built in run is told of the start and
 * then of completion or failure, and paint picks what to draw from the inherited error and loading
 * fields before lines. The # key, the right soft key and commandAction all return to the main menu
 * (state 2) on the game screen.
 */
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The Global Scorecard: fetches this game's best scores from the score server and lists them,
 * one "subid score" line each.
 */
final class MenuScreen extends NetworkScreen implements Runnable, CommandListener
{
   private final XmasGiftChase_S2 game;

   private final Command back;

   /**
    * Null until a fetch finishes. tick sets it back to null before each new fetch, so paint never
    * shows an old list under a new fetch.
    */
   String[] lines;

   /**
    * Set to 1 to fetch the scores on the next tick.
    */
   int fetchPending;

   MenuScreen(final XmasGiftChase_S2 xmasAlphabetDashG)
   {
      game = xmasAlphabetDashG;
      back = new MenuCommand(null, "Back", Command.BACK, 1);
      setCommandListener(this);
   }

   /**
    * Called by the game timer every 80 ms while this screen is up (state 16).
    */
   final void tick()
   {
      // The flag is cleared before the thread starts, so one set of the flag starts exactly one
      // fetch even though tick keeps being called.
      if (fetchPending == 1)
      {
         fetchPending = 0;
         lines = null;
         new Thread(this).start();
      }
      repaint();
   }

   public final void run()
   {
      final TaskListener listener = new ChainedCallback(this, new CommandAction(this, back));
      final ConnectionCloser closer = new ConnectionCloser();
      listener.onStart();
      try
      {
         // The game's id is put in the query, so the reply is this game's list. Any failure from
         // here on, in opening or reading, goes to onError instead of onComplete.
         closer.connection = (HttpConnection) Connector.open("http://scores.example/Phone/globalscore.asp?gameID=" + game.gameId);
         closer.input = closer.connection.openInputStream();
         final Vector found = new Vector();
         final StringBuffer line = new StringBuffer();
         int c;
         do
         {
            c = closer.input.read();
            // End of stream also ends the current line, so a reply with no final newline still
            // yields its last row. Blank lines are dropped, and trim also removes a carriage
            // return before each newline. For example, "a 5\r\n\r\nb 3" gives {"a 5", "b 3"}.
            if (c == -1 || c == '\n')
            {
               final String text = line.toString().trim();
               if (text.length() > 0)
               {
                  found.addElement(text);
               }
               line.setLength(0);
            }
            else
            {
               // Each byte read is taken as one char.
               line.append((char) c);
            }
         }
         while (c != -1);
         final String[] got = new String[found.size()];
         found.copyInto(got);
         // lines is assigned only once the array is filled, so paint sees either the old value or
         // the whole new list.
         lines = got;
         listener.onComplete();
      }
      catch (final Exception e)
      {
         listener.onError(e);
      }
      finally
      {
         // Runs on both the success and the failure path, after the listener has been told the
         // outcome.
         closer.start();
      }
   }

   protected final void paint(final Graphics g)
   {
      g.setColor(191, 211, 238);
      g.fillRect(0, 0, getWidth(), getHeight());
      final int center = XmasGiftChase_S2.screenWidth / 2;
      BitmapFont.drawText(g, "Global Scorecard", center, 2, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
      // An error takes priority over LOADING, and LOADING over the list. Rows start at y 25 and
      // are 15 px apart, so the third row (i = 2) is drawn at y 55.
      if (error != null)
      {
         BitmapFont.drawText(g, error, center, 50, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
      }
      else if (loading)
      {
         BitmapFont.drawText(g, "LOADING", center, 50, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
      }
      else if (lines != null)
      {
         for (int i = 0; i < lines.length; i++)
         {
            BitmapFont.drawText(g, lines[i], center, 25 + (i * 15), Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
         }
      }
      // drawText sets the clip per character (see RulesTest), so the clip is widened again before
      // the back image is drawn.
      g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
      g.drawImage(game.backImage, XmasGiftChase_S2.screenWidth - 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * The right soft key or # goes back to the menu whether or not the scores arrived.
    */
   protected final void keyPressed(final int keycode)
   {
      // -7 is the right soft key, as in Host's key codes.
      if (keycode == KEY_POUND || keycode == -7)
      {
         commandAction(back, this);
      }
   }

   public final void commandAction(final Command command, final Displayable displayable)
   {
      // Both arguments are ignored, so any command on this screen leads back to the main menu.
      XmasGiftChase_S2.gameState = 2;
      game.display.setCurrent(game.gameScreen);
   }
}
