/*
 * Keeps a list of registered target keys and pushes native events out in three ways. callback
 * sends a plain Android broadcast intent. broadcast also sends a SkyCmd broadcast through the
 * application. Queued entries are sent to every registered target by sendTargetCmd, which
 * callBackThread starts only after at least one target has registered. Subclasses give a name and
 * implement register.
 */
package com.elraro.tv.framework.api;

import android.content.Intent;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.utils.SkyTvDebug;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class SkyTvNativeCallbackHandler{


	/**
	 * Target keys that queued commands are sent to; registerCallback keeps it free of duplicates.
	 */
	private List<String> callbackListener = new ArrayList<String>();
	
	/**
	 * Pending command and payload pairs, drained in FIFO order by sendTargetCmd.
	 */
	private Queue<CallBackQueue> callBackQueue = new LinkedList<CallBackQueue>();
	public SkyApplication.SkyCmdConnectorListener listener = null;
	
	protected String name = null;
	
	public abstract void register();

	public SkyTvNativeCallbackHandler(String name)
	{
		this.name = name;
	}
	
	public void setSkyCmdConnectorListener(SkyApplication.SkyCmdConnectorListener listener)
	{
		this.listener = listener;
	}
	/**
	 * 外部注册, 给callback注册监听
	 * @param hashcode
	 */
	public final boolean registerCallback(String hashcode)
	{
		boolean ret = false;
		if(!callbackListener.contains(hashcode))
		{
			callbackListener.add(hashcode);
			ret = true;
		}
		
		return ret;
	}

	/**
	 * 外部注销,注销callback的监听
	 * @param hashcode
	 */
	public final boolean unregisterCallback(String hashcode)
	{
		boolean ret = false;
		if(callbackListener.contains(hashcode))
		{
			callbackListener.remove(hashcode);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * callback数据
	 * @param cmd
	 * @param params
	 */
	protected final void callback(String cmd, byte[] params)
	{
        // The intent action is the command string; the "params" extra is added only when a payload
        // exists.
        Intent intent=new Intent(cmd);
        if(params!=null){
            intent.putExtra("params", params);
        }
        SkyContext.context.sendBroadcast(intent);
	}
	
	/**
	 * Sends the command twice: once as a SkyCmd broadcast through the listener and once as an
	 * Android intent whose "params" extra is set even when the payload is null.
	 */
	protected final void broadcast(String cmd, byte[] params) {
		SkyCmdURI uri = SkyCmdURI.generalBroadcastCmdUri(cmd);
		SkyApplication.getApplication().broadcastCmd(listener, uri, params);
		
		Intent intent=new Intent(cmd);
		intent.putExtra("params", params);
		SkyContext.context.sendBroadcast(intent);
	}
	public String getName()
	{
		return name;
	}

	private class CallBackQueue
	{
		private String cmd = null;
		private byte[] params = null;
		
		CallBackQueue(String cmd, byte[] params)
		{
			this.cmd = cmd;
			this.params = params;
		}
	}


	/**
	 * The background thread sleeps at least one second, keeps sleeping while no target is
	 * registered, then drains the queue once and ends.
	 */
	private void callBackThread()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				do{
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}while(callbackListener.size() == 0);
				sendTargetCmd();
			}
			
		}.start();
	}
	
	/**
	 * Synchronized on this handler, so two drains cannot interleave; each polled entry is removed
	 * before it is sent.
	 */
	private synchronized void sendTargetCmd()
	{
		try{
			while(!callBackQueue.isEmpty())
			{
				CallBackQueue callBackQue = callBackQueue.poll();
				for(String target : callbackListener)
				{
					long st = System.currentTimeMillis();
					try
					{
						// A null payload is swapped for an empty array on the entry itself, so
						// every later target of the same entry gets the empty array too.
						if(callBackQue.params == null)
						{
							callBackQue.params = new byte[0];
						}
						SkyTvDebug.debug("SkyTvNativeCallbackHandler:" + name + " callback to:" + target + " with cmd:" + callBackQue.cmd);
						SkyCmdURI uri = new SkyCmdURI(SkyTvCommand.getCmd(target, callBackQue.cmd));
						SkyApplication.getApplication().sendCommand(listener, uri, callBackQue.params);
					}
					catch (URISyntaxException e)
					{
						e.printStackTrace();
					}
					catch (SkyCmdURI.SkyCmdPathErrorException e)
					{
						e.printStackTrace();
					}
					SkyTvDebug.debug("sendTargetCmd target:" + target + " cmd:" + callBackQue.cmd + " cost:" + (System.currentTimeMillis() - st));
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
