/*
 * Keeps an optional Boolean flag that reads as false until set, along with a stored string that
 * matchesValue compares against while rejecting null or empty input.
 */
package util.cache;

import android.text.TextUtils;

class OptionHolder {
   Boolean flag;
   String storedValue;

   void setFlag(boolean flag) {
      this.flag = flag;
   }

   /**
    * Tells whether a flag was ever set, which getFlag cannot show because both unset and false
    * read as false.
    */
   boolean hasFlag() {
      boolean cached;
      if (this.flag != null) {
         cached = true;
      } else {
         cached = false;
      }

      return cached;
   }

   boolean matchesValue(String value) {
      boolean matches;
      if (TextUtils.isEmpty(value)) {
         matches = false;
      } else {
         matches = TextUtils.equals(this.storedValue, value);
      }

      return matches;
   }

   void setStoredValue(String value) {
      this.storedValue = value;
   }

   boolean getFlag() {
      boolean result;
      if (this.flag != null) {
         result = this.flag;
      } else {
         result = false;
      }

      return result;
   }
}
