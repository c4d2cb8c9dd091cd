/*
 * Wraps a copied list of ranges with a count and a direction flag; equality covers the list and
 * the direction but not the count.
 */
package range;

import java.util.ArrayList;
import java.util.List;

final class RangeList {
  private final List<Range> ranges;
  private final int count;
  private final boolean ascending;
  RangeList( List<Range> r, int c, boolean ascending ) {
    // Copying detaches this list from later changes to the caller's list; getRanges still hands
    // out this internal copy.
    ranges = new ArrayList<>( r );
    count = c;
    this.ascending = ascending;
  }

  List<Range> getRanges() {
    return ranges;
  }
  int getCount() {
    return count;
  }
  boolean sameRanges( List<Range> other ) {
    return ranges.equals(other);
  }
  @Override
  public boolean equals( Object o ) {
    if ( !(o instanceof RangeList) )
      return false;
    RangeList rhs = (RangeList)o;
    return ranges.equals(rhs.getRanges()) && ascending==rhs.ascending;
  }
  @Override
  public int hashCode() {
    return ranges.hashCode() ^ (Boolean.valueOf( ascending ).hashCode());
  }
  @Override
  public String toString() {
    return "{ "+ranges+" }";
  }
}
