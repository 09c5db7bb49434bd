/*
 * A Command that also carries key, hint and value strings the menus can read back; both public
 * constructors go through the private one, which passes label, kind and priority to Command.
 */
import javax.microedition.lcdui.Command;

final class MenuCommand extends Command
{

   private final String key;

   private final String hint;

   private final String value;

   private final Runnable callback;

   private MenuCommand(final String key, final int kind, final int priority, final String value, final String hint,
         final String label, final Runnable callback)
   {
      super(label, kind, priority);
      this.key = key;
      this.value = value;
      this.hint = hint;
      // The callback argument is not stored. getCallback always returns null.
      this.callback = null;

   }

   // the first argument is the key that getKey returns
   public MenuCommand(final String id, final int kind, final int priority, final String value,
         final String hint, final String label)
   {
      this(id, kind, priority, value, hint, label, null);
   }

   /**
    * This form leaves key and hint null; value and label pass straight through.
    */
   public MenuCommand(final String value, final String label, final int commandType, final int priority)
   {
      this(null, commandType, priority, value, null, label, null);
   }

   public final String getKey()
   {
      return key;
   }

   public final String getHint()
   {
      return hint;
   }

   public final String getValue()
   {
      return value;
   }

   public final Runnable getCallback()
   {
      return callback;
   }
}
