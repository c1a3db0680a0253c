package de.dorrora.sesam.gui.client;

/**
 * Implementation of a first in first out (FIFO) queue for integer values.
 * A valid capacity of the queue must be greater than zero. If the initial
 * capacity is set to less than 1, it will be set to one. Setting a new
 * capacity clears the queue.
 */
public class IntFIFO {
    private int[] queue = null;
    private int capacity = 1;
    private int size;
    private int head;
    private int tail;

    /**
     * Creates a queue with a capacity of 1.
     */
    public IntFIFO() {
        queue = new int[capacity];
        head = 0;
        tail = 0;
        size = 0;
    }

    /**
     * Creates a queue with specified capacity. With a given value not
     * greater than zero capacity is set to 1.
     * 
     * @param cap Capacity of the queue
     */
    public IntFIFO(int cap) {
        // head, tail and size start at 0 by field default.
        capacity = cap > 0 ? cap : 1;
        queue = new int[capacity];
    }

    /**
     * Sets a new capacity of the queue and clears its content. The valid
     * range of the queue capacity is greater than 0. If cap is less than 1,
     * cap will be set to 1.
     * 
     * @param cap Capacity of the queue
     */
    public synchronized void setCapacity(int cap) {
        capacity = cap > 0 ? cap : 1;
        queue = new int[capacity];
        head = 0;
        tail = 0;
        size = 0;
    }

    /**
     * Returns the current queue size.
     * 
     * @return Current queue size
     */
    public synchronized int getSize() {
        return size;
    }

    /**
     * Checks if the queue is full.
     * 
     * @return True if queue is full, otherwise false
     */
    public synchronized boolean isFull() {
        return size == capacity;
    }

    /**
     * Adds an object at the end of the queue. If the queue is full, the first
     * object of the queue will be removed.
     * 
     * @param obj Data
     * @throws InterruptedException
     */
    public synchronized void add(int obj) throws InterruptedException {
        // The queue is full and therefore not empty, so remove returns at once without waiting.
        while (isFull()) {
            remove();
        }

        queue[head] = obj;
        head = (head + 1) % capacity;
        ++size;
        notifyAll();
    }

    /**
     * Removes an object from the beginning of the queue and returns the
     * object.
     * 
     * @return Data
     * @throws InterruptedException
     */
    public synchronized int remove() throws InterruptedException {
        // Blocks until another thread adds a value.
        while (size == 0) {
            wait();
        }

        int obj = queue[tail];
        // The slot is cleared so that free slots read as 0 in getData.
        queue[tail] = 0;

        tail = (tail + 1) % capacity;
        --size;
        notifyAll();
        return obj;
    }

    /**
     * Returns the data of the queue as int array.
     * 
     * @return Queue data
     */
    public synchronized int[] getData() {
        // The buffer is rotated to start at head, so the newest value comes last and free slots
        // lead as zeros. With capacity 4, adding 1 and 2 gives {0,0,1,2}, and adding 1 through 5
        // gives {2,3,4,5}.
        int[] result = new int[capacity];
        int num = 0;
        for (int i = head; i < queue.length; i++) {
            result[num] = queue[i];
            num++;
        }
        for (int i = 0; i < head; i++) {
            result[num] = queue[i];
            num++;
        }
        return result;
    }

    String getCVSId() {
        return "$Id: IntFIFO.java,v 1.3 2008/11/21 12:56:31 userB Exp $";
    }
}
