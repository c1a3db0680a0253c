package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

/**
 * Runs the doRun() method of a GUI dialog in a background daemon thread.
 */
public class WorkerThread
{
    private Thread thread = null;
    GuiDialog parent = null;
    
    /**
     * @param parent: dialog whose doRun() is executed by the thread
     */
    public WorkerThread(GuiDialog parent)
    {
        this.parent = parent;
    }
    
    public synchronized void start()
    {
        if (Trace.actLevel >= 7)
            MessageView.trace("Thread will be started...");
        
        if (thread != null && thread.isAlive()) return;

        Runnable r = new Runnable()
        {
            public void run() { parent.doRun();  }
        };
        
        thread = new Thread(r);
        thread.setPriority(Thread.MIN_PRIORITY);
        
        // thread is daemon, i.e. will be terminated, when all other threads are finished
        thread.setDaemon(true);
        
        thread.start();
        System.out.println("Thread "+thread.getName()+" started.");
    }   

    /**
     * Terminate the thread
     */
    public synchronized void stop()
    {
        if (thread == null) return;
        
        if (Trace.actLevel >= 7) 
            MessageView.trace("Thread " + thread.getName() + " will be stopped...");
        System.out.println("Thread " + thread.getName() + " will be stopped...");
        
        if (Trace.actLevel >= 7)
            MessageView.trace("Thread " + thread.getName() + " will be interrupted...");
        System.out.println("Thread " + thread.getName() + " will be interrupted...");
        
        thread.interrupt();
        
        try
        {
            if (Trace.actLevel >= 7) MessageView.trace("Thread " + thread.getName() + " will be joined...");
            System.out.println("Thread " + thread.getName() + " will be joined...");
            
            thread.join();      // the program waits for the thread to finish
        }
        catch (InterruptedException e)
        {
        }
    }
}
