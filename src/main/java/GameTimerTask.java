import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
   private final XmasGiftChase_S2 game;

   GameTimerTask(final XmasGiftChase_S2 xmasAlphabetDashG)
   {
      game = xmasAlphabetDashG;
   }

   /**
    * Called on every timer tick. State 20 drives play, 16 the Global Scorecard and 15 does nothing.
    * Every other state repaints the game view.
    */
   public final void run()
   {
      if (XmasGiftChase_S2.gameState == 20)
      {
         game.playScreen.tick();
         return;
      }
      if (XmasGiftChase_S2.gameState == 15)
      {
         return;
      }
      if (XmasGiftChase_S2.gameState == 16)
      {
         game.menuScreen.tick();
         return;
      }
      game.gameScreen.repaint();
   }
}
