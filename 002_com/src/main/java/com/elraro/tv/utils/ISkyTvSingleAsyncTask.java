/*
 * Two-step task contract: run returns an Object array, done takes varargs, and either step may
 * throw InterruptedException.
 */
package com.elraro.tv.utils;

public interface ISkyTvSingleAsyncTask {
    Object[] run( Object... params ) throws InterruptedException;

    void done( Object... params ) throws InterruptedException;
}
