/*
 * Keeps a binding to an IPC service and turns listener calls into SkyCmd messages. The constructor
 * stores the Context in SkyContext and starts BindWatchDog. Only after onServiceConnected has
 * created the SkyCmdHandler and registered a receiver do sendCommand, execCommand and broadcastCmd
 * send anything. Outgoing headers name the sender as this module's package plus the listener's
 * getCmdClassName. Incoming commands and acknowledgements come back through the SkyCmdHandler
 * listener methods, which route them by target class name to the listeners in skyServiceCollector.
 * SkyContext.context, SkyContext.ipcService and priority are static, so they are shared with every
 * other helper in the process.
 */
package com.galtator.android.screenshot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.IIPCConnector;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmd;
import com.obbetia.framework.skysdk.ipc.SkyCmdHandler;
import com.obbetia.framework.skysdk.ipc.SkyCmdTransporterIPC;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.ipc.SkyStateEnum;
import com.obbetia.framework.skysdk.schema.Priority;
import com.obbetia.framework.skysdk.schema.SkyCmdHeader;

import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;

public class SkyScreenShotHelper implements SkyCmdHandler.SkyCmdResListener,SkyCmdHandler.SkyCmdHandlerListener{

	/**
	 * Keyed by getCmdClassName, so a second listener with the same name replaces the first; the
	 * iterations below are weakly consistent and tolerate concurrent registration.
	 */
	private ConcurrentHashMap<String, SkyApplication.SkyCmdConnectorListener> skyServiceCollector = new ConcurrentHashMap<String, SkyApplication.SkyCmdConnectorListener>();
	
	/**
	 * Null until onServiceConnected succeeds; every send path checks it, so commands issued before
	 * then are dropped or return null.
	 */
	private SkyCmdHandler cmdHandler=null;
	
	private BindWatchDog bindWatchDog;
	
	/**
	 * Static and shared by every helper. Once any command targets or comes from a package
	 * containing "com.elraro", priority stays MAX for all later commands.
	 */
	private static Priority priority = Priority.MIN;
	
	private String fakePackageName=null;
	
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// Stopping the watchdog first prevents its pending 5000 ms retry from binding again.
			bindWatchDog.stopWatchDog();
			SkyContext.ipcService = IIPCConnector.Stub.asInterface(service);
			try {
				int transportid = SkyContext.ipcService.getTransportID();
				cmdHandler = new SkyCmdHandler(transportid);
				cmdHandler.setListener(SkyScreenShotHelper.this);

				// The receiver is registered under getModulePackage at this moment, so a fake
				// package name set later changes only outgoing from paths, not this registration.
				SkyContext.ipcService.addReceiver(transportid, getModulePackage(),
						SkyCmdTransporterIPC.getInstance().getIPCReceiver());
			} catch (RemoteException e) {
				Log.e("ELRARO", "bind service throws  RemoteException "+e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			try {
				if (cmdHandler != null)
					SkyContext.ipcService.removeReceiver(cmdHandler.getTransportId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Retries binding every 1000 ms while bindService returns false. After a successful call it
	 * retries again 5000 ms later, unless onServiceConnected or onTerminate stops it first. The
	 * Handler uses the Looper of the constructing thread, so the helper must be built on a thread
	 * that has one.
	 */
	final class BindWatchDog implements Runnable {
		Handler watchDogHandler = new Handler();
		int ONE_SECOND = 1000;
		int TIMEOUT_SECOND = 5000;
		boolean isBindSuccess = false;
		@Override
		public void run() {
			if (!isBindSuccess) {
				Intent i = new Intent();
				i
						.setClassName("com.elraro.ipc",
								"com.obbetia.tvos.ipcservice.SkyIPCService");
				boolean bindsuccess = SkyContext.context.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
				Log.i("ELRARO", "bind service success? : " + bindsuccess);
				if (!bindsuccess) {
					watchDogHandler.postDelayed(this, ONE_SECOND);
				} else {
					Log.i("ELRARO", "start bind service timeout watchdog: "
							+ SkyContext.context.getPackageName());
					watchDogHandler.postDelayed(this, TIMEOUT_SECOND);
				}
			}
		}

		public void startWatchDog() {
			watchDogHandler.post(this);
		}

		public void stopWatchDog() {
			isBindSuccess = true;
			watchDogHandler.removeCallbacks(this);
		}
	}
	
	/**
	 * SkyContext.context is static, so the Context of the most recently constructed helper is the
	 * one used for binding and package names.
	 */
	public SkyScreenShotHelper(Context context) {
		SkyContext.context = context;
		initSkyCmdConnector();
	}
	
	/**
	 * Retries are stopped before unbinding, and all listeners are dropped, so later incoming
	 * commands reach no one.
	 */
	public void onTerminate() {
		bindWatchDog.stopWatchDog();
		SkyContext.context.unbindService(mConnection);
		clearAllCmdConllector();
	}
	
	/**
	 * 注册回调函数对象
	 * @param service SkyCmdConnectorListener实例
	 */
	public void registerServiceName(SkyApplication.SkyCmdConnectorListener service) {
		// unRegisterServiceName removes by name, whichever object currently holds that name.
		skyServiceCollector.put(service.getCmdClassName(), service);
	}
	
	public void unRegisterServiceName(SkyApplication.SkyCmdConnectorListener service) {
		skyServiceCollector.remove(service.getCmdClassName());
	}
	
	private void initSkyCmdConnector() {
		bindWatchDog = new BindWatchDog();
		bindWatchDog.startWatchDog();
	}
	
	private void clearAllCmdConllector() {
		skyServiceCollector.clear();
	}
	
	/**
	 * 发送单向命令（不需回应）
	 * @param cmduri 命令路径
	 * @param body 命令数据
	 */
	public void sendCommand(SkyApplication.SkyCmdConnectorListener listener, SkyCmdURI cmduri, byte[] body) {
		
		// The target transport ID is looked up from the URI's package on each call; a
		// RemoteException drops the command.
		if(cmdHandler != null) {
			String topackagename = cmduri.getCmdPackage();
			try {
				int target = SkyContext.ipcService.getTargetTransportID(topackagename);
				Log.i("ELRARO", "application "+SkyContext.context.getPackageName()+"send to "+topackagename+"target id="+target);
				if(topackagename.contains("com.elraro")) {
					priority = Priority.MAX;
				}
				String frompath="elraro://"+getModulePackage()+"/"+listener.getCmdClassName();
		
				SkyCmdHeader header = 
						new SkyCmdHeader(frompath, cmduri.getCmdUrl(), cmduri.getCmd(), priority,cmduri.isCmdNeedAck(),cmduri.isCmdIsOverride());
				
				SkyCmd sendcmd = new SkyCmd(header,body);
				
				sendCommand(target,sendcmd);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void broadcastCmd(SkyApplication.SkyCmdConnectorListener listener, SkyCmdURI cmduri, byte[] body) {
		if(cmdHandler!=null){
			String frompath="elraro://"+getModulePackage()+"/"+listener.getCmdClassName();
			// Broadcasts use MID priority and never ask for an acknowledgement or override,
			// whatever the shared priority is.
			SkyCmdHeader header = new SkyCmdHeader(frompath, cmduri.getCmdUrl(), cmduri.getCmd(), Priority.MID, false, false);
			SkyCmd command = new SkyCmd(header,body);
			cmdHandler.broadcast(command);
		}
	}
	
	/**
	 * 发送命令并返回数据
	 * @param cmduri 调用命令路径
	 * @param body 数据体
	 * @return 返回数据
	 */
	public byte[] execCommand(SkyApplication.SkyCmdConnectorListener listener, SkyCmdURI cmduri, byte[] body) {
		
		// Returns only the body of the reply; no handler, a null reply or a RemoteException all
		// give null.
		if(cmdHandler!=null){
			String topackagename = cmduri.getCmdPackage();
			try {
				int target = SkyContext.ipcService.getTargetTransportID(topackagename);
				Log.i("ELRARO", "application "+SkyContext.context.getPackageName()+"execute to "+topackagename+"target id="+target);
				if(topackagename.contains("com.elraro")) {
					priority = Priority.MAX;
				}
				String frompath="elraro://"+getModulePackage()+"/"+listener.getCmdClassName();
				SkyCmdHeader header = 
						new SkyCmdHeader(frompath, cmduri.getCmdUrl(), cmduri.getCmd(), priority, cmduri.isCmdNeedAck(),cmduri.isCmdIsOverride());
				SkyCmd execmd = new SkyCmd(header,body);
				
				SkyCmd rescmd = execCommand(target, execmd);
				if(rescmd != null) {
					return rescmd.getCmdBody();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	private SkyCmd execCommand(int target,SkyCmd command){
		if(cmdHandler != null) {
			return cmdHandler.execCommand(target,command);
		} else {
			return null;
		}
		
	}
	
	/**
	 * 发送命令者通过此函数发送命令
	 * @param target 目标模块ID
	 * @param command 命令数据
	 */
	private void sendCommand(int target, SkyCmd command) {
		
		if(cmdHandler!=null){
			// Passing this helper as the result listener makes acknowledgements arrive in
			// onResult(SkyCmd).
			cmdHandler.sendCommand(target,command,this);
		}
	}
	
	/**
	 * 命令处理者通过此接口处理接收到的命令
	 */
	private byte[] onHandler(String classname,String fromtarget,String cmd, byte[] body) {
		byte[] result=null;
		// Only the listener whose key equals the target class gets the command; cmd is tried as a
		// SkyStateEnum constant name, and if that fails it is treated as an ordinary command.
		for (String key : skyServiceCollector.keySet()) {
			if (key.equals(classname))
			{
				SkyStateEnum state = null;
				try {
					state = SkyStateEnum.valueOf(cmd);
				} catch (Exception e) {
				}
				if(state==null){
					result = skyServiceCollector.get(key).onHandler(fromtarget,cmd,body);
				}else {
					// Ordinals 1 to 5 go to pause, resume, release, start-to-visible and
					// start-to-foreground; ordinal 0 and any higher value go to the ordinary
					// handler.
					switch (state.ordinal()) {
					case 1:
						result = skyServiceCollector.get(key).requestPause(fromtarget, cmd, body);
						break;
					case 2:
						result = skyServiceCollector.get(key).requestResume(fromtarget, cmd, body);
						break;
					case 3:
						result = skyServiceCollector.get(key).requestRelease(fromtarget, cmd, body);
						break;
					case 4:
						result = skyServiceCollector.get(key).requestStartToVisible(fromtarget, cmd, body);
						break;
					case 5:
						result = skyServiceCollector.get(key).requestStartToForground(fromtarget, cmd, body);
						break;
					default:
						result = skyServiceCollector.get(key).onHandler(fromtarget,cmd,body);
						break;
					}
				}

			}
		}
		return result;
	}
	
	private void onResult(String classname,String fromtarget,String cmd, byte[] body) {
		
		// Acknowledgements go only to the listener registered under the target class name; with no
		// match they are dropped.
		for (String key : skyServiceCollector.keySet()) {
			if (key.equals(classname))
				skyServiceCollector.get(key).onResult(fromtarget,cmd,body);
		}
	}
	
	private void onBroadcast(String fromtarget, String cmd, byte[] body) {
		for (String key : skyServiceCollector.keySet()) {
			// Every listener receives each broadcast, and an exception in one does not stop
			// delivery to the rest.
			try {
				skyServiceCollector.get(key).onHandler(fromtarget,cmd,body);
			} catch (Exception e) {
				Log.e("ELRARO", new StringBuilder(key).append(" process broadcast received exception!").append(e.toString()).toString());
			}
		}
	}
	
	
	//=============================SkyCmdHandlerListener================================
	
	/**
	 * 命令处理回调函数
	 * @param command SkyCmd数据对象
	 */
	@Override
	public SkyCmd onHandler(SkyCmd command) {
		
		if(command != null) {
			String frompath=command.getCmdHeader().getFrom().toString();
			String topath=command.getCmdHeader().getTo().toString();
			try {
				SkyCmdURI cmduri = new SkyCmdURI(topath);
				
				// Broadcasts are fanned out to all listeners and produce no reply command.
				if(cmduri.isBroadcastUri()) {
					onBroadcast(frompath, cmduri.getCmd(), command.getCmdBody());
					return null;
				}
				String toClass = cmduri.getTargetClassName();
				// The reply keeps the original command name and swaps the paths, going from this
				// module and target class back to the sender with no ack or override; the body is
				// null when no listener matched.
				byte[] body = onHandler(toClass, frompath, cmduri.getCmd(), command.getCmdBody());
				SkyCmdURI fromuri = new SkyCmdURI(frompath);
				if(fromuri.getCmdPackage().contains("com.elraro")){
					priority = Priority.MAX;
				}
				String resfrompath="elraro://"+getModulePackage()+"/"+toClass;
				String restopath=frompath;	
				
				SkyCmdHeader header =
						new SkyCmdHeader(resfrompath, restopath, cmduri.getCmd(),priority, false, false);		
				return new SkyCmd(header,body);
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (SkyCmdURI.SkyCmdPathErrorException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 处理命令回应回调函数
	 * @param ack SkyCmd回应数据
	 */
	@Override
	public void onResult(SkyCmd ack) {
		if(ack != null) {
			String frompath = ack.getCmdHeader().getFrom().toString();
			String topath=ack.getCmdHeader().getTo().toString();
			try {
				SkyCmdURI cmduri = new SkyCmdURI(topath);
				String toClass = cmduri.getTargetClassName();
				// The acknowledgement is routed by the class named in its to path, which is the
				// from path this helper put on the original command.
				onResult(toClass, frompath,ack.getCmdHeader().getCmd().toString(), ack.getCmdBody());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (SkyCmdURI.SkyCmdPathErrorException e) {
				e.printStackTrace();
			}
		}
	}

	public void setFakePackageName(String fakePkg){
		this.fakePackageName=fakePkg;
	}
	
	public String getFakePackageName(){
		return this.fakePackageName;
	}
	
	/**
	 * A non-null fake package name replaces the real package in every from path and in the
	 * receiver registration.
	 */
	private String getModulePackage() {
		return fakePackageName==null?SkyContext.context.getPackageName():fakePackageName;
	}
}
