/*
 * Tracks which of five courses an order uses and which one is current, and writes per-course
 * delays onto the order's items. The constructor calls init, which reads the order's coursed flag
 * and marks courses from its items. addCourse and selectCourse then move the current course and
 * notify registered CoursesChangeListeners. When the order is not coursed, addCourse, selectCourse
 * and setCourseDelay return at once, isAllCoursesPrinted reports true and getCoursesForPrint is
 * empty.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;

public class CoursesLogic {

    /**
     * Items as returned by order.getItemsList(); setCourseDelay writes onto these item objects and
     * the print checks read their statuses.
     */
    private List<NamedOrderItem> orderItems;
    /**
     * A CopyOnWriteArraySet ignores duplicate listeners, and each fire loop iterates a snapshot,
     * so a listener may remove itself during a callback.
     */
    private CopyOnWriteArraySet<CoursesChangeListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Slot i marks whether course i+1 exists; five slots is the limit behind every 1..5 range
     * check below.
     */
    private final boolean[] courses = new boolean[]{false, false, false, false, false};
    private int currentCourse = 1;

    private boolean coursesEnabled = true;

    public CoursesLogic(Order order) {
        init(order);
    }

    /**
     * Precondition: each item's course number must be 1..5, or the array index throws. An empty
     * order gets course 1 marked.
     */
    public void init(Order order) {
        coursesEnabled = order.isCoursed();
        orderItems = order.getItemsList();
        if (!coursesEnabled) return;
        if (orderItems.isEmpty())
            courses[0] = true;
        else
            for (NamedOrderItem item : orderItems) {
                courses[item.getCourseNum() - 1] = true;
            }
        // The current course becomes the lowest marked one; for example, items in courses 2 and 4
        // mark slots 1 and 3 and make course 2 current.
        for (int i = 0; i < courses.length; i++) {
            if (courses[i]) {
                currentCourse = i + 1;
                break;
            }
        }
    }

    /**
     * Fills the lowest free slot and makes it current: with courses 1, 2 and 4 marked, course 3 is
     * marked and onCourseAdded(3) fires. With all five marked, nothing happens.
     */
    public void addCourse() {
        if (!coursesEnabled) return;
        int course = -1;
        for (int i = 0; i < courses.length; i++) {
            if (courses[i]) continue;
            else {
                course = i;
                break;
            }
        }
        if (course != -1) {
            courses[course] = true;
            currentCourse = course + 1;
            fireNewCourseEvent(currentCourse);
            // Since a slot was just filled, this fires exactly on the call that marks the fifth
            // course.
            if (isAllCoursesAdded()) fireAllCoursesAddedEvent();
        }
    }

    /**
     * Marks a course without changing the current course or firing onCourseAdded.
     * onAllCoursesAdded fires on every call made while all five are marked, even if that course
     * was already marked.
     */
    public void addCourse(int courseNum) {
        if (!coursesEnabled) return;
        if (courseNum >= 1 && courseNum <= 5) {
            courses[courseNum - 1] = true;
            if (isAllCoursesAdded()) fireAllCoursesAddedEvent();
        }
    }

    public void selectCourse(int courseNum) {
        if (!coursesEnabled) return;
        // Out-of-range and unmarked course numbers are ignored, so selection always lands on an
        // existing course.
        if (courseNum >= 1 && courseNum <= 5 && isCourseExists(courseNum)) {
            currentCourse = courseNum;
            fireCourseSelectedEvent(currentCourse);
        }
    }

    /**
     * Equivalent to courses[courseNum - 1] for 1..5 and false for any other number.
     */
    private boolean isCourseExists(int courseNum) {
        for (int i = 0; i < courses.length; i++) {
            if (i == courseNum - 1) {
                return courses[i];
            }
        }
        return false;
    }

    /**
     * Applies to top-level items and their direct children of that course. The event reports the
     * delay read back through getCourseDelayInMinutes: 15 minutes is stored as 900000 ms and
     * reported as 15. If no top-level item has the course, or the number is outside 1..5, the
     * event still fires and reports 0.
     */
    public void setCourseDelay(int courseNum, int courseDelayInMinutes) {
        if (!coursesEnabled) return;
        long courseDelay = courseDelayInMinutes * 60 * 1000;
        if (courseNum >= 1 && courseNum <= 5) {
            for (NamedOrderItem item : orderItems) {
                if (item.getCourseNum() == courseNum) item.setCourseDelay(courseDelay);
                for (NamedOrderItem child : item.getChildren()) {
                    if (child.getCourseNum() == courseNum) child.setCourseDelay(courseDelay);
                }
            }
        }
        fireCourseDelayChangedEvent(courseNum, getCourseDelayInMinutes(courseNum));
    }

    public int getCourseDelayInMinutes(int courseNum) {
        // Integer division truncates, so 90000 ms reports as 1 minute.
        return (int) (getCourseDelay(courseNum) / (60 * 1000));
    }

    /**
     * Only top-level items are consulted, and the first one with the course wins; 0 when none has
     * it.
     */
    public long getCourseDelay(int courseNum) {
        for (NamedOrderItem item : orderItems) {
            if (item.getCourseNum() == courseNum) return item.getCourseDelay();
        }
        return 0;
    }

    public int getCurrentCourse() {
        return currentCourse;
    }

    public List<Integer> getCoursesList() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < courses.length; i++) {
            if (courses[i]) result.add(i + 1);
        }
        return result;
    }

    /**
     * False as soon as any non-canceled top-level item is still NEW.
     */
    public boolean isAllCoursesPrinted() {
        if (!coursesEnabled) return true;
        for (NamedOrderItem item : orderItems) {
            if (item.getStatus() == OrderItem.STATUS_CANCELED) continue;
            if (item.getStatus() == OrderItem.STATUS_NEW) {
                return false;
            }
        }
        return true;
    }

    public boolean isCoursesEnabled() {
        return coursesEnabled;
    }

    /**
     * True when no non-canceled course-1 item has left NEW status; an empty order gives true.
     * Unlike the other checks, this one ignores coursesEnabled.
     */
    public boolean isFirstCurseNeverPrinted() {
        for (NamedOrderItem item : orderItems) {
            if (item.getStatus() == OrderItem.STATUS_CANCELED) continue;
            if (item.getCourseNum() != 1) continue;
            if (item.getStatus() == OrderItem.STATUS_NEW) continue;
            return false;
        }
        return true;
    }

    public List<Integer> getCoursesForPrint() {
        if (!coursesEnabled) return Collections.emptyList();
        // A local array shadowing the field, so print selection never changes the marked courses.
        boolean[] courses = new boolean[]{false, false, false, false, false};
        // Course numbers come back ascending: NEW items in courses 3 and 1 give [1, 3]. The same
        // 1..5 precondition as init applies.
        for (NamedOrderItem item : orderItems) {
            if (item.getStatus() == OrderItem.STATUS_NEW) {
                courses[item.getCourseNum() - 1] = true;
            }
        }
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < courses.length; i++) {
            if (courses[i])
                result.add(i + 1);
        }
        return result;
    }

    public boolean isAllCoursesAdded() {
        for (int i = 0; i < courses.length; i++) {
            if (!courses[i]) {
                return false;
            }
        }
        return true;
    }

    public void addCourseChangeListener(CoursesChangeListener listener) {
        listeners.add(listener);
    }


    public void removeCourseChangeListener(CoursesChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireNewCourseEvent(int newCourseNum) {
        for (CoursesChangeListener listener : listeners) {
            listener.onCourseAdded(newCourseNum);
        }
    }

    private void fireCourseSelectedEvent(int newCourseNum) {
        for (CoursesChangeListener listener : listeners) {
            listener.onCourseSelected(newCourseNum);
        }
    }

    private void fireCourseDelayChangedEvent(int courseNum, int delayInMinutes) {
        for (CoursesChangeListener listener : listeners) {
            listener.onCourseDelayChanged(courseNum, delayInMinutes);
        }
    }

    private void fireAllCoursesAddedEvent() {
        for (CoursesChangeListener listener : listeners) {
            listener.onAllCoursesAdded();
        }
    }
}
