/*
 * Blocking FIFO of events, guarded by one ReentrantLock with two conditions: queueHasElems wakes a
 * consumer blocked in get, and queueIsEmpty wakes a thread blocked in waitUntilQueueEmpty.
 * Producers append with add or jump the line with addFirst, and removeByCondition drops matching
 * items. Each method calls signal rather than signalAll, so at most one waiter per condition is
 * woken each time. main shows one producer, one consumer and one thread waiting for the queue to
 * drain. printLog discards its arguments.
 */
package ru.wellalix.restart.waiter.logic.reserves;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.wellalix.rest.restaurant.util.Predicate;

public class EventQueue<T> {
    private Lock lock = new ReentrantLock();
    /**
     * Signalled when get or removeByCondition leaves the deque empty, and also each time get
     * starts waiting on an empty deque.
     */
    private Condition queueIsEmpty = lock.newCondition();
    /**
     * Signalled once per added element, waking one thread blocked in get.
     */
    private Condition queueHasElems = lock.newCondition();
    private Deque<T> eventQueue = new ArrayDeque<>();

    public void add(final T event) {
        lock.lock();
        try {
            eventQueue.addLast(event);
            printLog("queue", "add item added %s", event + "");
            queueHasElems.signal();
        } finally {
            lock.unlock();
        }
    }

    public void addFirst(final T event) {
        lock.lock();
        try {
            // Puts the event ahead of everything already queued, so the next get returns it.
            eventQueue.addFirst(event);
            printLog("queue", "addFirst item added %s\n", event + "");
            queueHasElems.signal();
        } finally {
            lock.unlock();
        }
    }

    public T get() throws InterruptedException {
        lock.lock();
        try {
            // A loop rather than an if, because await can return spuriously or after another
            // consumer has already taken the element.
            while (eventQueue.isEmpty()) {
                printLog("queue", "start waiting until que has some elements, signals that que is empty");
                // The deque is empty here, so one thread in waitUntilQueueEmpty is released before
                // this thread blocks.
                queueIsEmpty.signal();
                queueHasElems.await(); // подождем, пока в очереди не появятся элементы
            }
            T res = eventQueue.poll();
            // Taking the last element wakes one thread waiting for the queue to drain.
            if (eventQueue.isEmpty()) {
                printLog("queue", "que is empty, after getFirst");
                queueIsEmpty.signal();
            }
            return res;
        } finally {
            lock.unlock();
        }
    }

    public void removeByCondition(Predicate<T> condition) {
        lock.lock();
        try {
            // Matches are collected first and removed after the loop, because removing from the
            // deque during a for-each would throw ConcurrentModificationException.
            List<T> toRemove = new ArrayList<>();
            for (T event : eventQueue) {
                if (condition.apply(event)) {
                    toRemove.add(event);
                }
            }
            eventQueue.removeAll(toRemove);

            // Signals whenever the deque ends up empty, even if nothing matched.
            if (eventQueue.isEmpty()) {
                queueIsEmpty.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public void waitUntilQueueEmpty() {
        lock.lock();
        try {
            // Returns once nothing is queued, or after an interrupt, which is printed and not
            // rethrown.
            while (!eventQueue.isEmpty()) {
                printLog("queue", "start waiting until queue is empty");
                // await releases the lock while waiting; the loop rechecks because an add may
                // refill the deque before this thread reacquires the lock.
                queueIsEmpty.await();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Demo: ten events are queued before the draining thread is released, and the consumer then
     * takes all ten with random pauses.
     */
    public static void main(String[] args) {
        final EventQueue<String> queue = new EventQueue<>();
        ExecutorService executor = Executors.newFixedThreadPool(3);

        CountDownLatch queueWasFilledLatch = new CountDownLatch(1); // рабочие потоки ждут, когда очередь будет заполнена
        CountDownLatch progressLatch = new CountDownLatch(2); // здесь ждем, когда потоки рабочие закончат выполнение работы

        // это эмуляция пакетной обработки
        executor.execute(() -> {
            // 6. ждем, пока очередь не заполнится:
            // ждем, когда освободится защелка queueWasFilledLatch
            String threadName = Thread.currentThread().getName();
            System.out.printf("[%s] start waiting until que is filled\n", threadName);
            try {
                queueWasFilledLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 7. теперь в очереди что-то есть, поэтому ждем, когда все обработается
            // ждем, когда очередь опустеет
            System.out.printf("[%s] start waiting until que will be processed\n", threadName);
            queue.waitUntilQueueEmpty(); // ожидание уведомления о том, что очередь опустела
            System.out.printf("[%s] event queue is empty, releaseLatch\n", threadName);
            // 9. сообщаем, что работа сделана
            progressLatch.countDown();
        });

        // второй рабочий поток обрабатывает элементы из очереди
        executor.execute(() -> {
            String threadName = Thread.currentThread().getName();
            Random random = new Random();
            System.out.printf("[%s] start waiting until some elems added to que\n", threadName);
            for (int i = 1; i <= 10; i++) {
                try {
                    String event = queue.get(); // берем элемент из очереди
                    System.out.printf("[%s] new event: %s\n", threadName, event);
                    // nextInt(5) gives 0 to 4, so each event takes at most four seconds.
                    long delay = random.nextInt(5);
                    TimeUnit.SECONDS.sleep(delay); // эмулируем работу
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // 8. сообщаем, что работа сделана
            System.out.printf("[%s] no events, release workFinishLatch\n", threadName);
            progressLatch.countDown();
        });

        // теперь добавим несколько заданий в очередь
        for (int i = 1; i <= 10; i++) {
            queue.add(String.format("event %d", i));
        }

        // 5. сообщаем рабочим потока, что queue заполнено
        System.out.printf("[%s] queue is filled, release queueFilledLatch, start waiting\n", Thread.currentThread().getName());
        queueWasFilledLatch.countDown();
        // 10. и ждем, когда они закончат работу
        try {
            // Waits until both the draining thread and the consumer have counted down.
            progressLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.printf("[%s] all work complete\n", Thread.currentThread().getName());

        executor.shutdown();
    }

    /**
     * A no-op: the tag, format and arguments are ignored, though callers still build the argument
     * strings.
     */
    private static void printLog(String tag, String log, Object... args) {
    }
}
