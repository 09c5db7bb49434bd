/*
 * A TaskListener that, once a task completes, adds its command to the owning NetworkScreen and
 * hands errors to the screen's handleError; onStart does nothing.
 */
import javax.microedition.lcdui.Command;

final class CommandAction implements TaskListener
{
   private final NetworkScreen owner;
   private final Command command;

   public CommandAction(NetworkScreen owner, Command command) {
      this.owner = owner;
      this.command = command;
   }

   public final void onComplete()
   {
      owner.addCommand(command);
   }

   public final void onStart()
   {
   }

   public final void onError(Exception e)
   {
      this.owner.handleError(e);
   }
}
