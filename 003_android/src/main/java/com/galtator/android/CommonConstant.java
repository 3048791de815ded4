/*
 * Static fields shared across the app, with no locking: player position, duration and state, a
 * pre-play web flag, and the debug switch that the SetDebug broadcast sets.
 */
package com.galtator.android;

/**
 * State shared across the app: the player's position, duration and state, and the debug switch
 * that the SetDebug broadcast sets.
 */
public class CommonConstant {

    /** Play position in ms. */
    public static int position;

    /** Duration of the playing item in ms. */
    public static int duration;

    /** 0 start, 1 reset, 2 playing, 3 not playing. */
    public static int playstate;

    public static boolean showWebBeforePlay;

    /** Turns debug logging on. */
    public static boolean debug;
}
