/*
 * Holds an active flag, a start time, three Accumulator windows, and min, max and last values.
 * reset sets them to inactive and -1 and clears the windows.
 */
package EvlaLix;

public class TimingState implements Cloneable {
   private boolean active;
   private long startTime;
   private Accumulator firstWindow;
   private Accumulator secondWindow;
   private Accumulator thirdWindow;
   private long minValue;
   private long maxValue;
   private long lastValue;

   public TimingState() {
      this.firstWindow = new Accumulator();
      this.secondWindow = new Accumulator();
      this.thirdWindow = new Accumulator();
      this.reset();
   }

   public void reset() {
      this.active = false;
      this.lastValue = this.maxValue = this.minValue = this.startTime = -1L;
      this.firstWindow.clear();
      this.secondWindow.clear();
      this.thirdWindow.clear();
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Object.clone is shallow, so a clone shares the three Accumulator objects with its
      // original.
      return super.clone();
   }
}
