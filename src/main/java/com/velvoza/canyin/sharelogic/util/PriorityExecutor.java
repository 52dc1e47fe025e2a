/*
 * Keeps four separate cached thread pools so that print, log, file and method tasks never wait
 * behind one another. Each submit reuses an idle thread in its pool or starts a new one, with no
 * upper bound.
 */
package com.velvoza.canyin.sharelogic.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PriorityExecutor {
    private static ExecutorService printService = Executors.newCachedThreadPool();
    private static ExecutorService logService = Executors.newCachedThreadPool();
    private static ExecutorService fileService = Executors.newCachedThreadPool();

    private static ExecutorService methodService = Executors.newCachedThreadPool();


    /**
     * The returned Future carries any exception the task throws, which surfaces only when get is
     * called.
     */
    public static Future<?> exec(Runnable task){
        return printService.submit(task);
    }

    public static Future execLog(Runnable task){
        return logService.submit(task);
    }

    public static Future execFile(Runnable task){
        return fileService.submit(task);
    }

    public static Future execMethod(Runnable task){
        return methodService.submit(task);
    }

}
