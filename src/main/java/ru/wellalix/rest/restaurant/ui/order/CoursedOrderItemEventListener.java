package ru.wellalix.rest.restaurant.ui.order;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

/**
 * Callbacks for rows of an order list grouped by course; swipe and delay events carry the course
 * number.
 */
public interface CoursedOrderItemEventListener {
  void onChangeCountEvent(NamedOrderItem orderItem);

  void onSwipeEvent(NamedOrderItem orderItem, int course);

  void onEditEvent(NamedOrderItem orderItem);

  void onCourseDelayChanged(int course, int delay);
}
