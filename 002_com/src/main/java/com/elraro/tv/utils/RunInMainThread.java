/*
 * Moves callbacks onto the Android main looper through two Handlers bound to Looper.getMainLooper.
 * runInMainThread calls its callback inline when it is already on the main thread; otherwise it
 * posts a RunInMainThreadParams message. runInMainThreadSync does the same, then polls every
 * millisecond until the handler marks the params done. runOnUiThread always posts its Runnable,
 * even from the main thread.
 */
package com.elraro.tv.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 执行回调在Main Thread中
 */
public class RunInMainThread {
    public interface IRunInMainThread {
        void run( Object params );
    }

    private static RunInMainThread instance = new RunInMainThread();
    private static Handler runInMainThreadHandler = new Handler( Looper.getMainLooper() ) {
        /** 处理消息 */
        public void handleMessage( android.os.Message msg ) {
            RunInMainThreadParams params = ( RunInMainThreadParams ) msg.obj;
            try {
                params.i.run( params.params );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            // Set after the callback whether it succeeded or threw, because the catch above
            // swallows the exception; this is what ends the waiting loop in runInMainThreadSync.
            params.isDone = true;
        };
    };
    public class RunInMainThreadParams {
        public IRunInMainThread i = null;
        public Object params = null;
        /**
         * volatile so that the main thread's write is seen by the thread polling in
         * runInMainThreadSync.
         */
        public volatile boolean isDone = false;
        public RunInMainThreadParams( IRunInMainThread callback, Object params ) {
            this.i = callback;
            this.params = params;
        }
    }

    /**
     * 获取单例
     */
    public static RunInMainThread getInstance() {
        return instance;
    }

    private RunInMainThread() {
    }

    private static Handler uiHandler = new Handler( Looper.getMainLooper() ) {
        @Override
        public void handleMessage( Message msg ) {
            Runnable r = ( Runnable ) msg.obj;
            r.run();
        };
    };

    /**
     * 
     * 
     * 方法运行在ui线程中执行
     * 
     */
    public static void runOnUiThread( Runnable r ) {
        // Always queued, so the Runnable runs after the current main-thread work even when this is
        // called from the main thread.
        Message msg = new Message();
        msg.obj = r;
        uiHandler.sendMessage( msg );
    }

    /**
     * 方法运行在主线程中执行
     * 如果已经在主线程中，将不用执行Handler动作，直接运行callback；否则通过Handler执行
     */
    public final void runInMainThread( IRunInMainThread callback, Object params ) {
        if ( Looper.myLooper() == Looper.getMainLooper() )
            callback.run( params );
        else {
            Message msg = new Message();
            msg.obj = new RunInMainThreadParams( callback, params );
            runInMainThreadHandler.sendMessage( msg );
        }
    }

    public final void runInMainThreadSync( IRunInMainThread callback, Object params ) {
        // 已在主线程中时直接运行，否则等待主线程处理消息会永远阻塞
        if ( Looper.myLooper() == Looper.getMainLooper() ) {
            callback.run( params );
            return;
        }
        RunInMainThreadParams m = new RunInMainThreadParams( callback, params );
        Message msg = new Message();
        msg.obj = m;
        runInMainThreadHandler.sendMessage( msg );
        // Sleeps 1 ms between checks; an interrupt is printed and the wait goes on, so the call
        // returns only after the callback has finished.
        while ( !m.isDone ) {
            try {
                Thread.sleep( 1 );
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            }
        }
    }
}
