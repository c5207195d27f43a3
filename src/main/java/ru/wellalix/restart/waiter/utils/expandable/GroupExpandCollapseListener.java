package ru.wellalix.restart.waiter.utils.expandable;

/**
 * Interface that listens for an {@link ExpandableGroup} expand and collapse events.
 */
public interface GroupExpandCollapseListener {
  /**
   * Receives the group object itself rather than adapter positions.
   */
  void onGroupExpanded(ExpandableGroup group);

  void onGroupCollapsed(ExpandableGroup group);
}
