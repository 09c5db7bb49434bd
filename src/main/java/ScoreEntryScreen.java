import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name when savedScore makes the Top Score table, files it there and goes
 * on to the score-submit prompt.
 */
final class ScoreEntryScreen extends TextBox implements CommandListener
{
   private final XmasGiftChase_S2 game;

   ScoreEntryScreen(final XmasGiftChase_S2 xmasAlphabetDashG)
   {
      // The name is at most 8 characters of any kind.
      super("Enter Name", "", 8, TextField.ANY);
      game = xmasAlphabetDashG;
      addCommand(new Command("OK", Command.OK, 1));
      setCommandListener(this);
   }

   public final void commandAction(final Command command, final Displayable displayable)
   {
      // The table is kept highest first: the first row that savedScore beats takes the name, the
      // rows below it move down one and the last drops out.
      for (int row = 0; row < game.playerScores.length; row++)
      {
         // The test is strict, so a tie goes below the equal row. If the score beats no row,
         // nothing is filed, but the state is still saved.
         if (game.savedScore > game.playerScores[row])
         {
            // Rows are copied from the bottom up, so each one moves before it is overwritten. For
            // example, 350 into {500,400,300,200,100} lands at row 2 and 100 drops out.
            for (int below = game.playerScores.length - 1; below > row; below--)
            {
               game.playerNames[below] = game.playerNames[below - 1];
               game.playerScores[below] = game.playerScores[below - 1];
            }
            game.playerNames[row] = getString();
            game.playerScores[row] = game.savedScore;
            break;
         }
      }
      // The table is saved before leaving, so a restart keeps the new row.
      game.saveState();
      // State 14 is the score-submit prompt.
      XmasGiftChase_S2.gameState = 14;
      game.display.setCurrent(game.gameScreen);
   }
}
