/*
 * Draws text from a bitmap font held in one strip image: each glyph is shown by clipping to its
 * cell and drawing the whole strip shifted left by that glyph's offset. loadImages must run first,
 * since it sets the spacing and height metrics and loads the two strips, one of which is passed to
 * drawText. Letters come from the strip's top row, and digits and punctuation from a row 8 pixels
 * lower. Characters without a glyph only advance the pen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
   /**
    * Advance for characters without a glyph, and for every non-letter when centring; it stays 0
    * until loadImages runs.
    */
   private static int defaultWidth;

   private static int fontHeight;

   /**
    * Gap in pixels added after every drawn or skipped character.
    */
   private static int letterSpacing;

   public static Image whiteImage;

   public static Image greenImage;

   /**
    * Indexed by glyph number: 0 to 25 for A to Z, 26 to 35 for the digits 0 to 9, and 36 to 52 for
    * the punctuation marks tested in drawText.
    */
   private static int[] charWidths;

   /**
    * Left edge of each glyph within its row of the strip, indexed like charWidths; index 26 starts
    * the second row again at 0.
    */
   private static int[] charOffsets;

   static
   {
      charWidths = new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5,
                              1, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 2, 6, 3, 4, 2, 2, 1, 6, 1, 7, 4, 1, 4, 7, 6 };
      charOffsets = new int[] { 0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108,
                               113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 47, 48, 50, 56,
                               59, 63, 65, 67, 68, 74, 76, 83, 87, 88, 92, 99 };
   }

   /**
    * If an image fails to load, the message is printed and that field stays null. A later drawText
    * with it prints each failing letter or digit and stops at the first punctuation mark.
    */
   static void loadImages()
   {
      defaultWidth = 6;
      fontHeight = 7;
      letterSpacing = 1;
      try
      {
         greenImage = Image.createImage("/text/green.png");
         whiteImage = Image.createImage("/text/white.png");
      }
      catch (final Exception e)
      {
         System.out.println("Exception while loading font images...");
      }
   }

   /**
    * Draws s at x, y from the given strip image. Lower case is upper-cased first, so "ab" and "AB"
    * use the same glyphs. The graphics clip is left set to the last glyph's cell, so callers that
    * draw afterwards must set their own clip.
    */
   static void drawText(final Graphics graphics, final String s, int x, final int y, final int anchor,
         final int colorIndex, final Image image)
   {
      String upperText;

      String text;
      try
      {
         int i = x;
         // The TOP | LEFT anchor centres the text horizontally on x
         if (anchor == (Graphics.TOP | Graphics.LEFT))
         {
            // j sums the advance of every character: the table width for A to Z, defaultWidth for
            // anything else, plus letterSpacing between characters.
            int j = 0;
            text = s;
            upperText = text.toUpperCase();
            for (int k = 0; k < upperText.length(); k++)
            {
               char c;
               if ((c = upperText.charAt(k)) >= 'A' && c <= 'Z')
               {
                  final int code = upperText.charAt(k);
                  final int glyph = code - 65;
                  j += charWidths[glyph];
               }
               else
               {
                  j += defaultWidth;
               }
            }
            // For an empty string this gives j = -1, and -1 / 2 truncates to 0, so x is unchanged.
            j += (upperText.length() - 1) * letterSpacing;
            // Moves the start left by half the width, rounding toward zero. Two characters without
            // a glyph give j = 6 + 6 + 1 = 13, so i = x - 6.
            i -= j / 2;
         }
         text = s;
         int spaceWidth = defaultWidth;
         int height = fontHeight;
         upperText = text.toUpperCase();
         for (int pos = 0; pos < upperText.length(); pos++)
         {
            char c;
            if ((c = upperText.charAt(pos)) >= 'A' && c <= 'Z')
            {
               final int code = upperText.charAt(pos);
               final int glyph = code - 65;
               // The clip limits drawing to one cell, charWidths[glyph] wide and fontHeight high.
               // Shifting the strip left by charOffsets[glyph] lines that glyph up with i; for
               // 'B', glyph 1 is drawn at i - charOffsets[1].
               graphics.setClip(i, y, charWidths[glyph], height);
               try
               {
                  // A failed draw of one letter is printed and the pen still advances, so the rest
                  // of the string keeps its spacing.
                  graphics.drawImage(image, i - charOffsets[glyph], y, anchor);
               }
               catch (final Exception e)
               {
                  System.out.println("65-90 " + e);
               }
               i = i + charWidths[glyph] + letterSpacing;
            }
            else
            {
               char ch;
               if ((ch = upperText.charAt(pos)) > '/' && ch < ':')
               {
                  final int code = upperText.charAt(pos);
                  // Maps the digit codes 48 to 57 onto glyphs 26 to 35; '0' gives 48 - 22 = 26.
                  final int glyph = code - 22;
                  graphics.setClip(i, y, charWidths[glyph], height);
                  try
                  {
                     // Drawing the strip 8 pixels higher brings its second row into the clip at y.
                     graphics.drawImage(image, i - charOffsets[glyph], y - 8, anchor);
                  }
                  catch (final Exception e)
                  {
                     System.out.println("12" + e);
                  }
                  i = i + charWidths[glyph] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '.')
               {
                  // Each punctuation branch uses a fixed glyph index. Unlike letters and digits, a
                  // failed draw here is not caught per glyph, and it ends the whole string through
                  // the outer catch.
                  graphics.setClip(i, y, charWidths[36], height);
                  graphics.drawImage(image, i - charOffsets[36], y - 8, anchor);
                  i = i + charWidths[36] + letterSpacing;
               }
               else if (upperText.charAt(pos) == ',')
               {
                  graphics.setClip(i, y, charWidths[37], height);
                  graphics.drawImage(image, i - charOffsets[37], y - 8, anchor);
                  i = i + charWidths[37] + letterSpacing;
               }
               else if (upperText.charAt(pos) == ';')
               {
                  graphics.setClip(i, y, charWidths[38], height);
                  graphics.drawImage(image, i - charOffsets[38], y - 8, anchor);
                  i = i + charWidths[38] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '&')
               {
                  graphics.setClip(i, y, charWidths[39], height);
                  graphics.drawImage(image, i - charOffsets[39], y - 8, anchor);
                  i = i + charWidths[39] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '-')
               {
                  graphics.setClip(i, y, charWidths[40], height);
                  graphics.drawImage(image, i - charOffsets[40], y - 8, anchor);
                  i = i + charWidths[40] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '/')
               {
                  graphics.setClip(i, y, charWidths[41], height);
                  graphics.drawImage(image, i - charOffsets[41], y - 8, anchor);
                  i = i + charWidths[41] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '(')
               {
                  graphics.setClip(i, y, charWidths[42], height);
                  graphics.drawImage(image, i - charOffsets[42], y - 8, anchor);
                  i = i + charWidths[42] + letterSpacing;
               }
               else if (upperText.charAt(pos) == ')')
               {
                  graphics.setClip(i, y, charWidths[43], height);
                  graphics.drawImage(image, i - charOffsets[43], y - 8, anchor);
                  i = i + charWidths[43] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '!')
               {
                  graphics.setClip(i, y, charWidths[44], height);
                  graphics.drawImage(image, i - charOffsets[44], y - 8, anchor);
                  i = i + charWidths[44] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '\u00ae')
               {
                  graphics.setClip(i, y, charWidths[45], height);
                  graphics.drawImage(image, i - charOffsets[45], y - 8, anchor);
                  i = i + charWidths[45] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '\'')
               {
                  graphics.setClip(i, y, charWidths[46], height);
                  graphics.drawImage(image, i - charOffsets[46], y - 8, anchor);
                  i = i + charWidths[46] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '@')
               {
                  graphics.setClip(i, y, charWidths[47], height);
                  graphics.drawImage(image, i - charOffsets[47], y - 8, anchor);
                  i = i + charWidths[47] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '?')
               {
                  graphics.setClip(i, y, charWidths[48], height);
                  graphics.drawImage(image, i - charOffsets[48], y - 8, anchor);
                  i = i + charWidths[48] + letterSpacing;
               }
               else if (upperText.charAt(pos) == ':')
               {
                  graphics.setClip(i, y, charWidths[49], height);
                  graphics.drawImage(image, i - charOffsets[49], y - 8, anchor);
                  i = i + charWidths[49] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '$')
               {
                  graphics.setClip(i, y, charWidths[50], height);
                  graphics.drawImage(image, i - charOffsets[50], y - 8, anchor);
                  i = i + charWidths[50] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '#')
               {
                  graphics.setClip(i, y, charWidths[51], height);
                  graphics.drawImage(image, i - charOffsets[51], y - 8, anchor);
                  i = i + charWidths[51] + letterSpacing;
               }
               else if (upperText.charAt(pos) == '*')
               {
                  graphics.setClip(i, y, charWidths[52], height);
                  graphics.drawImage(image, i - charOffsets[52], y - 8, anchor);
                  i = i + charWidths[52] + letterSpacing;
               }
               else
               {
                  // Spaces and any character without a glyph leave a blank defaultWidth wide.
                  i = i + spaceWidth + letterSpacing;
               }
            }
         }
      }
      catch (final Exception exception)
      {
         // Any other failure, such as a null string, stops drawing and is only printed.
         System.out.println("1" + exception);
      }
   }
}
