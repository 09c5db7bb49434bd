/**
 * Told when a network task starts, and how it ends.
 */
interface TaskListener
{
   void onStart();

   /**
    * Called instead of onError when the task's result is in place.
    */
   void onComplete();

   void onError(Exception e);
}
