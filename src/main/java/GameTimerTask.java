import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
   private final XmasGiftChase_S2 game;

   GameTimerTask(final XmasGiftChase_S2 xmasAlphabetDashG)
   {
      game = xmasAlphabetDashG;
   }

   /**
    * Called on every timer tick. State 20 drives the title, 16 the menu and 15 does nothing. Every
    * other state repaints the game canvas.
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
