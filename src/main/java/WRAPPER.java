/**
 * Ends the MIDlet through its host once destroyApp has saved what it keeps.
 */
final class WRAPPER
{
   static void exit(final XmasGiftChase_S2 game)
   {
      game.notifyDestroyed();
   }
}
