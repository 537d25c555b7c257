/*
 * List of ints stored as Integer objects in the inherited items list; contains scans the list
 * linearly and returns on the first match.
 */
package GarleDex;

class IntList extends ValueList
{
  public int get(int index)
  {
    return ((Integer)this.items.get(index)).intValue();
  }

  public boolean contains(int value) {
    for (int i = 0; i < size(); i++) {
      if (get(i) == value) return true;
    }
    return false;
  }
}
