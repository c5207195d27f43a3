package ru.wellalix.restart.waiter.utils.expandable;

/**
 * Interface that listens for group view expand and collapse events
 */
public interface ExpandCollapseListener {
  /**
   * The affected rows are given as a start position plus a count.
   */
  void onGroupExpanded(int positionStart, int itemCount);

  void onGroupCollapsed(int positionStart, int itemCount);
}
