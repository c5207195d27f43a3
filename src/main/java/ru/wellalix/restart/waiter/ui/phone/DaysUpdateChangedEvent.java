/*
 * Carries a single timeBefore string, set once in the constructor and read only through its
 * getter.
 */
package ru.wellalix.restart.waiter.ui.phone;

public class DaysUpdateChangedEvent {
    private String timeBefore;
    public String getTimeBefore() {return timeBefore;}



    public DaysUpdateChangedEvent(String timeBefore) {
        this.timeBefore=timeBefore;
    }
}
