package EvlaLix;

/**
 * Callback that receives a single long value.
 */
interface LongCallback
{
  /**
  * This event is used to return a long.
  */

  void onValue(long data);
}
