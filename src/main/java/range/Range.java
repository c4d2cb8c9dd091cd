/*
 * Value holder for a range between two Bounds at a Level, compared and hashed on those three
 * fields; a null upper bound means open-ended.
 */
package range;

import bounds.Bound;
import bounds.Level;

final class Range {
   private final Bound upper;
   private final Bound lower;
   private final Level level;
   private final boolean inclusive;

   Range( Bound l, Bound u, Level level, boolean inclusive ) {
      this.lower  = l;
      this.upper  = u;
      this.level  = level;
      this.inclusive = inclusive;
   }

   /**
    * Two nulls are equal; otherwise the first argument's equals decides.
    */
   private static boolean equals( Object o1, Object o2 ) {
      if ( o1 == null )
         return o2 == null;
      return o1.equals( o2 );
   }

   private static int hashOf( Object o ) {
      return o == null ? 0 : o.hashCode();
   }

   Level getLevel() {
      return level;
   }

   Bound getLower() {
      return lower;
   }

   Bound getUpper() {
      return upper;
   }

   @Override
   public boolean equals( Object o ) {
      // The inclusive flag is left out, so ranges that differ only in it compare equal.
      if ( !(o instanceof Range) )
         return false;
      Range rhs = (Range)o;
      return equals(lower,rhs.lower) && equals(upper,rhs.upper) && equals(level,rhs.level);
   }

   public boolean isOpenEnded() {
      return upper == null;
   }

   @Override
   public int hashCode() {
      // XOR makes a range and its copy with lower and upper swapped hash alike.
      return hashOf(lower) ^ hashOf(upper) ^ hashOf(level);
   }

   @Override
   public String toString() {
     return "[ "+lower+" , "+upper+" : "+(level == null?"null":level.getValue())+" ]";
   }
}
