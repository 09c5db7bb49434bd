/*
 * Reads identity strings from the device record store. Record 1 of "hovrauth" holds a subscriber
 * id and a game id separated by a comma, and record 1 of "hovruser" holds a user name. Each reader
 * opens its store without creating it, reads record 1 and closes the store in finally. It returns
 * null on any record store failure.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AuthStore
{
   private static String [] db_keyn;
   private static int [] db_keyv;

   static
   {
      db_keyn = new String[]{"A","B","C","D","E","F"};
      db_keyv = new int[]{0,0,0,0,0,0};
   }


   /**
    * Returns the text before the first comma. "123,45" gives "123", ",45" gives an empty string,
    * and text with no comma gives null.
    */
   public static String readSubscriberId()
   {
      RecordStore store = null;
      try
      {
         // Passing false means a missing store is not created; the open then throws a
         // RecordStoreException, which falls through to the final return null.
         store = RecordStore.openRecordStore("hovrauth", false);
         if (store != null)
         {
            byte record[] = store.getRecord(1);
            String text = new String(record);
            int cm = text.indexOf(',');
            if (cm >= 0){
               return text.substring(0,cm);
            }
         }
      }
      catch ( final RecordStoreException e)
      {
      }
      finally
      {
         // Runs on every path, including the early return, so an opened store is always closed; a
         // failed close is ignored.
         if (store != null)
            try
            {
               store.closeRecordStore();
            }
            catch (final RecordStoreException e1)
            {
            }
      }
      System.out.println("readSubid33333333333 ");
      return null;
   }

   public static String readGameId()
   {
      RecordStore store = null;
      try
      {
         store = RecordStore.openRecordStore("hovrauth", false);
         if (store != null)
         {
            byte record[] = store.getRecord(1);
            String text = new String(record);
            int cm = text.indexOf(',');
            if (cm >= 0){
               // The text after the comma: "123,45" gives "45".
               return text.substring(cm+1,text.length());
            }
         }
      }
      catch ( final RecordStoreException e)
      {
      }
      finally
      {
         if (store != null)
            try
            {
               store.closeRecordStore();
            }
            catch (final RecordStoreException e1)
            {
            }
      }
      System.out.println("readSubid11111111 ");
      return null;

   }

   public static String readUserName()
   {
      RecordStore store = null;
      try
      {
         // This store's record 1 is the whole name, with no comma splitting.
         store = RecordStore.openRecordStore("hovruser", false);
         if (store != null)
         {
            byte record[] = store.getRecord(1);
            return new String(record);
         }
      }
      catch (final RecordStoreException e)
      {
      }
      finally
      {
         if (store != null)
            try
            {
               store.closeRecordStore();
            }
            catch (final RecordStoreException e1)
            {
            }
      }
      System.out.println("readSubid22222222222 ");
      return null;
   }
}
