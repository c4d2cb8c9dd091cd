/*
 * Reaches the running Application by reflection on ActivityThread.currentApplication and passes it
 * to ConfigLoader. hasApplicationContext returns false when no Application can be obtained, and
 * otherwise returns what the loader's isAvailable reports for it with false as second argument.
 */
package util.cache;

import android.content.Context;

import java.lang.reflect.Method;

public class AppContext {
   private static Method currentApplicationMethod;

   public static final boolean hasApplicationContext() {
      Context context = null;

      boolean cached;
      // A failed method lookup breaks out of this labeled block with context still null, so the
      // method returns false. The Method is cached in the static field once a lookup succeeds, and
      // it is invoked with a null receiver because it is static.
      lookup: {
         try {
            if (AppContext.currentApplicationMethod == null) {
               AppContext.currentApplicationMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
               AppContext.currentApplicationMethod.setAccessible(true);
            }
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("ActivityThread:currentApplication --> ");
            message.append(e.toString());
            break lookup;
         }

         try {
            context = (Context)AppContext.currentApplicationMethod.invoke((Object)null);
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("ActivityThread:currentApplication --> ");
            message.append(e.toString());
         }
      }

      if (context == null) {
         return false;
      } else {
         cached = ConfigLoader.getInstance().isAvailable(context, false);
         return cached;
      }
   }

   /**
    * Goes through getApplicationContext, so any non-null Context works as the argument; the value
    * is read under the loader's key.
    */
   public static String readCachedString(Context context) {
      ConfigLoader loader = ConfigLoader.getInstance();
      return loader.getValue(context.getApplicationContext(), loader.key);
   }
}
