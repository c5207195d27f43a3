package ru.wellalix.restart.waiter.utils.expandable;

/**
 * Interface that listens for group view click events.
 */
public interface OnGroupClickListener {
  /**
   * Receives a flat position and returns a boolean to the caller.
   */
  boolean onGroupClick(int flatPos);
}
