/**
 * Wraps a listener so the owner's loading indicator always tracks the task before the call is
 * passed on.
 */
final class ChainedCallback implements TaskListener {
   private final NetworkScreen owner;
   private final TaskListener next;

   public ChainedCallback(NetworkScreen owner, TaskListener next) {
      this.owner = owner;
      this.next = next;
   }

   public final void onComplete()
   {
      owner.stopLoading();
      // If next is not null, forward call to it.
      if (next != null) {
         next.onComplete();
      }

   }

   /**
    * The loading indicator is stopped before forwarding. The owner shows the error only when there
    * is no next listener.
    */
   public final void onError(Exception e)
   {
      owner.stopLoading();
      // Forward call to next if exists, otherwise let the owner show the error.
      if (next != null) {
         next.onError(e);
      }
      else {
         owner.showError(e);
      }
   }

   public final void onStart()
   {
      // Forward to next in chain.
      owner.startLoading();
      if (next != null) {
         next.onStart();
      }

   }
}
