package ru.wellalix.rest.restaurant.ui.order;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

/**
 * Callbacks for rows of an order list grouped by course; the swipe event carries a
 * SwipeDetector.SWIPE_* code and the delay event carries the course number.
 */
public interface CoursedOrderItemEventListener {
  void onChangeCountEvent(NamedOrderItem orderItem);

  void onSwipeEvent(NamedOrderItem orderItem, int swipeDirection);

  void onEditEvent(NamedOrderItem orderItem);

  void onCourseDelayChanged(int course, int delay);
}
