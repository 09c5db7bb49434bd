/*
 * Animates two snow images falling down the screen; each drawFallingItems call draws both at their
 * current spots and then moves them. Every fifth call, a random choice picks one of three moves:
 * falling 1 to 3 pixels, or falling 1 pixel while drifting right or left. A sprite whose y passes
 * 200 is placed again at a random spot above the top.
 */
import javax.microedition.lcdui.Graphics;

final class FallingSprites
{
   private int spriteOneX;

   private int spriteTwoX;

   private int spriteOneY;

   private int spriteTwoY;

   private int frameCounter;

   private int motionMode;

   private int motionChoice;

   private final XmasGiftChase_S2 game;

   FallingSprites(final XmasGiftChase_S2 xmasAlphabetDashG)
   {
      game = xmasAlphabetDashG;
      frameCounter = 0;
      // The start y is the negated absolute value of r % 208, between -207 and 0, so sprites begin
      // above or at the top; x is 0 to 174.
      spriteOneY = -Math.abs(game.random.nextInt() % 208);
      spriteOneX = Math.abs(game.random.nextInt() % 175);
      spriteTwoY = -Math.abs(game.random.nextInt() % 208);
      spriteTwoX = Math.abs(game.random.nextInt() % 175);
   }

   final void drawFallingItems(final Graphics graphics)
   {
      graphics.drawImage(game.snowImage1, spriteOneX, spriteOneY, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(game.snowImage2, spriteTwoX, spriteTwoY, Graphics.VCENTER | Graphics.HCENTER);
      // motionChoice starts at 0, so the first five calls fall straight down before any new choice
      // is made.
      if (frameCounter >= 5)
      {
         motionChoice = Math.abs(game.random.nextInt() % 3);
         frameCounter = 0;
      }
      if (motionChoice == 0)
      {
         motionMode = 1;
      }
      else if (motionChoice == 1)
      {
         motionMode = 2;
      }
      else if (motionChoice == 2)
      {
         motionMode = 3;
      }
      if (motionMode == 1)
      {
         spriteOneY += 1 + Math.abs(game.random.nextInt() % 3);
         spriteTwoY += 1 + Math.abs(game.random.nextInt() % 3);
      }
      else if (motionMode == 2)
      {
         Math.abs(game.random.nextInt() % 2);
         spriteOneY++;
         spriteTwoY++;
         // Drifting right stops at 174, keeping x inside the spawn range.
         if (spriteOneX < 174)
         {
            spriteOneX++;
         }
         if (spriteTwoX < 174)
         {
            spriteTwoX++;
         }
      }
      else if (motionMode == 3)
      {
         Math.abs(game.random.nextInt() % 2);
         spriteOneY++;
         spriteTwoY++;
         // Drifting left only moves a sprite whose x is above 2.
         if (spriteOneX > 2)
         {
            spriteOneX--;
         }
         if (spriteTwoX > 2)
         {
            spriteTwoX--;
         }
      }
      frameCounter++;
      // The respawn uses the same ranges as the constructor.
      if (spriteOneY > 200)
      {
         spriteOneY = -Math.abs(game.random.nextInt() % 208);
         spriteOneX = Math.abs(game.random.nextInt() % 175);
      }
      if (spriteTwoY > 200)
      {
         spriteTwoY = -Math.abs(game.random.nextInt() % 208);
         spriteTwoX = Math.abs(game.random.nextInt() % 175);
      }
   }
}
