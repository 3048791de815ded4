// Stand-in for the TV maker's SDK class of this name: a logger. Info lines go to System.out and
// errors to System.err, so they show on a plain JVM too.
package com.obbetia.framework.skysdk.logger;

public class Logger {
    public static void i(String msg) {
        System.out.println(msg);
    }

    public static void error(String msg) {
        System.err.println(msg);
    }
}
