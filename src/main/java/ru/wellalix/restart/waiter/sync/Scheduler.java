/*
 * Keeps a queue of tasks that is fed from two sides and drained by one loop. On its own scheduled
 * thread, the periodic generator adds one task for each type in periodicalTasks per cycle, and
 * callers add tasks through onNewTask. run(), started on a caller's executor by start(), takes the
 * tasks one by one and hands them to the subclass's handleTask. A task equal to one still waiting
 * is not queued again, so a slow handler does not pile up repeated periodic tasks.
 */
package ru.wellalix.restart.waiter.sync;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Периодически генерирует задачи для обработчика
 * Принимает задачи для обработки
 */
public abstract class Scheduler implements Runnable {

    private final ScheduledExecutorService scheduledExecutor =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * Unbounded; take() in run() blocks the loop thread while the queue is empty.
     */
    private final BlockingDeque<Task> tasks = new LinkedBlockingDeque<>();
    private ScheduledFuture<?> taskGeneratorFuture;
    private Set<Task.Type> periodicalTasks = EnumSet.noneOf(Task.Type.class);
    private ReentrantLock lock = new ReentrantLock();
    /**
     * volatile so that a stop() called from another thread is seen by the loop; the flag is only
     * checked between tasks.
     */
    private volatile boolean working = true;

    public Scheduler(int updatePeriod, TimeUnit periodTimeUnit) {
        this(updatePeriod, periodTimeUnit, false);
    }

    public Scheduler(int updatePeriod, TimeUnit periodTimeUnit, boolean startPeriodicTask) {

        // The period arguments are used only here; with the flag false nothing is scheduled until
        // startPeriodicTask is called.
        if (startPeriodicTask) {
            startPeriodicTask(updatePeriod, periodTimeUnit);
        }
    }

    public void onNewTask(Task task) {
        // Equality is by task type, so if a FAST_UPDATE is still waiting when the generator fires
        // again, the second one is dropped; once the first has been taken, the next can be queued.
        if (!tasks.contains(task)) {
            tasks.add(task);
            System.out.printf("[%s] task added %s\n", Thread.currentThread().getName(), task.getTaskType());
        }
    }

    public void start(ExecutorService executor) {
        executor.execute(this);
    }

    public void stop() {
        working = false;
        stopPeriodicTask();
        scheduledExecutor.shutdown();
    }

    @Override
    public void run() {
        while (working) {
            try {
                // Blocks until a task arrives; an interrupt lands in the catch, and the loop exits
                // only if working was already set to false.
                Task task = tasks.take();
                handleTask(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void handleTask(Task task);

    public void startPeriodicTask(int delay, TimeUnit timeUnit) {
        stopPeriodicTask();
        // The first cycle starts at once, then the delay is counted from the end of one cycle to
        // the start of the next; any earlier generator is cancelled first, so only one runs.
        taskGeneratorFuture = scheduledExecutor.scheduleWithFixedDelay(new CyclicTaskGenerator(), 0, delay, timeUnit);
    }

    public void stopPeriodicTask() {
        if (taskGeneratorFuture != null) {
            taskGeneratorFuture.cancel(true);
        }
    }

    public final void addPeriodicalTask(Task.Type... types) {
        lock.lock();
        try {
            Collections.addAll(periodicalTasks, types);
        } finally {
            lock.unlock();
        }
    }

    public final void removePeriodicalTask(Task.Type... types) {
        lock.lock();
        try {
            periodicalTasks.removeAll(Arrays.asList(types));
        } finally {
            lock.unlock();
        }
    }

    public class CyclicTaskGenerator implements Runnable {

        @Override
        public void run() {

            // Same lock as add and remove, so the set does not change while it is being iterated.
            lock.lock();
            try {
                for (Task.Type task : periodicalTasks) {
                    onNewTask(new Task(task));
                }

            } finally {
                lock.unlock();
            }
        }
    }
}
