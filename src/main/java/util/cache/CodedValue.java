/*
 * Pairs a string value with an int code and an absolute expiry time in milliseconds; toString
 * prints that time under the label "expired".
 */
package util.cache;

class CodedValue {
   public String value;
   public int code;
   public long expiry;

   public CodedValue(String value, int code) {
      this.value = value;
      this.code = code;
      // 86,400,000 ms is 24 hours, so a value created at time t expires at t plus one day.
      this.expiry = System.currentTimeMillis() + 86400000L;
   }

   @Override
   public String toString() {
      String value = this.value;
      int code = this.code;
      long expiry = this.expiry;
      StringBuilder builder = new StringBuilder();
      builder.append("ValueData{value='");
      builder.append(value);
      builder.append('\'');
      builder.append(", code=");
      builder.append(code);
      builder.append(", expired=");
      builder.append(expiry);
      builder.append('}');
      return builder.toString();
   }
}
