/*
 * Defines a server with a settable port that can be started, stopped and checked for running.
 */
package com.galtator.android;

public interface AdotServer {
	public int getPort();
	public void setPort(int port);
	public boolean isRunning();
	public void start();
	public void stop();
}
