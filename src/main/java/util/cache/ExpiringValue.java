/*
 * Holds a keyed string value with an int code and an absolute expiry timestamp in milliseconds,
 * all set separately after construction.
 */
package util.cache;

class ExpiringValue {
   long expireTime;
   String value;
   int code;
   String key;

   ExpiringValue(String key) {
      this.key = key;
   }

   void setCode(int code) {
      this.code = code;
   }

   void setExpireTime(long expireTime) {
      this.expireTime = expireTime;
   }

   void setValue(String value) {
      this.value = value;
   }

   // True while the expiry time still lies in the future.
   boolean isExpired() {
      return this.expireTime > System.currentTimeMillis();
   }

   /**
    * Afterwards isExpired returns false, because zero is never later than the current time.
    */
   void clearExpiry() {
      this.expireTime = 0L;
   }
}
