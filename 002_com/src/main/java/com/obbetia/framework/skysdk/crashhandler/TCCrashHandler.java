/*
 * Installs a process-wide uncaught-exception handler. On a crash it turns the throwable into text,
 * sends it with the package name as a command to the system service, shows a toast, waits briefly
 * and kills the process. The single instance is built during class initialization, so the first
 * use of the class already replaces the default handler. A map stores millisecond timestamps for
 * activities and named events: an entry is added on resume or begin and removed on pause or end.
 * Of the two reportError forms, the Context one only logs on a background thread, while the
 * package-name one sends the same command a crash does.
 */
package com.obbetia.framework.skysdk.crashhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.Logger;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TCCrashHandler implements Thread.UncaughtExceptionHandler {
	final String TAG = "tcexception";
	private Context context;
	
    /**
     * Built eagerly; its constructor installs the global handler as a side effect.
     */
    private final static TCCrashHandler INSTANCE = new TCCrashHandler();  // 自身实例

    private final static String VERSION_NAME = "VERSION_NAME";
    private final static String VERSION_CODE = "VERSION_CODE";
    
    private final static String cmdHeader = "elraro://com.elraro.system/com.elraro.system.SystemService?cmd=";

    private int u_id;
    private String dev_id;
    private String pkgName;
    /**
     * Values are epoch-millisecond strings. An entry is removed on pause or end, so only
     * activities and events still in progress remain.
     */
    private Map<String, String> times;	//记录各activity的出入栈时间

    // 保证只有一个CrashHandler实例
    private TCCrashHandler() {
    	times = new HashMap<String, String>();
    	// Replaces any earlier default handler without keeping it, so that handler is not called
    	// afterward.
    	Thread.setDefaultUncaughtExceptionHandler(this); // 设置全局异常捕捉句柄
    	setDevId();
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static TCCrashHandler getInstance() {
        return INSTANCE;
    }

    private int getDebug() {
        // Always 0; setDebug below ignores its argument.
        return 0;
    }

    public void setDebug(int val) {
    }

    public void setUid(int uid) {
        // Zero or negative ids are ignored, leaving the previous value, which starts at 0.
        if (uid > 0) {
            this.u_id = uid;
        }
    }
    
    public void onResume(Context activity) {
    	// Class.toString is used as the key. For an activity of class a.B the key is "class a.B",
    	// so resuming the same activity again overwrites its earlier time.
    	String action = activity.getClass().toString();
    	times.put(action, getCurTimeInMS());
    }
    
    public void onPause(Context activity) {
    	String action = activity.getClass().toString();
    	times.remove(action);
    }
    
    public void onEventBegin(Context cx, String action) {
    	Logger.i(">dbg<, action = " + action);
    	// A null or empty action is ignored. The same check guards onEventEnd and onEvent.
    	if (action == null || action.equals("")) {
    		return;
    	}
    	
    	times.put(action, getCurTimeInMS());
    }
    
    public void onEventEnd(Context cx, String action) {
    	if (action == null || action.equals("")) {
    		return;
    	}
    	
    	times.remove(action);
    }
    
    public void onEvent(Context cx, String action) {
    	Logger.i(">dbg<, action = " + action);
    	if (action == null || action.equals("")) {
    		return;
    	}
    	
    	// The timestamp is computed but not stored, so this method records nothing in times.
    	getCurTimeInMS();
    }
    
    private String getCurTimeInMS() {
    	long timeInMs = System.currentTimeMillis();
    	String timeStr = String.valueOf(timeInMs);
    	return timeStr;
    }
    
    public void register(final Context context) {
        this.context = context;
        pkgName = context.getPackageName();
        
        // commitEvents runs on a new thread each time register is called.
        new Thread(new Runnable() {
        	
        	@Override
        	public void run() {
        		commitEvents(context);
        	}
        }).start();
    }

    public void reportError(Context cx, String stack){
    	// This variant only logs on a background thread; unlike the package-name overload, it
    	// sends no command.
    	pkgName = cx.getPackageName();
    	postCrashInfo(stack);
    }
    
    public void reportError(String pkg, String stack){
    	pkgName = pkg;
    	sendErrorCmd(pkg, stack);
    }
    
    private void sendErrorCmd(String pkg, String stackMsg) {
        TCCrashInfo crashInfo = new TCCrashInfo();
        crashInfo.setPacakgeName(pkg);
        crashInfo.setExceptionContent(stackMsg);
        submitUncaughtException(crashInfo);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理 上传在异常发生时出线上获取的错误信息
     * */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
		SkyLogger.i(TAG, "uncaughtException********************************************");
        // The package name comes from SkyContext rather than the field set by register, so a crash
        // is still reported when register was never called.
        sendErrorCmd(SkyContext.getContext().getPackageName(), collectThrowableInfo(e)); // 上传错误信息

        showException();

        try {
            // The half-second pause gives the toast thread and the command a chance to run before
            // the process is killed. An interrupt just shortens the wait.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
        }
        
        SkyLogger.i(TAG, "dbg, killProcess, exit...");
        
        // killProcess ends the process; System.exit(1) follows in case execution gets past it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
    
    private void showException() {
    	// A Toast needs a Looper, so this thread prepares its own. Looper.loop then blocks until
    	// the process is killed.
    	Thread toastThread = new Thread() {
    		@Override
    		public void run() {
    			Logger.i("dbg, toast show Error Msg");
    			String errorInfo = SkyContext.getContext().getApplicationContext().getPackageName() + "异外停止！";
    			Looper.prepare();
    			Toast.makeText(SkyContext.getContext(), errorInfo, Toast.LENGTH_LONG).show();
    			Looper.loop();
    		}
    	};
    	
    	toastThread.start();
    }
    
    /**
     * Prints the trace into a StringWriter, then prints each cause in the chain, and logs the
     * combined text.
     */
    public String collectThrowableInfoOld(Throwable ex) {

        String result = null;
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        result = info.toString();
        printWriter.close();
        
        Logger.i("dbg, " + result);
        return result;
    }
    
    /**
     * Output is ex.toString(), then a "^-^" separator line, one line per frame, and then for each
     * cause a "Caused by:" line followed by its frames. Example: one frame plus a cause with two
     * frames gives six lines. Frames have no "at " prefix and repeated frames are not elided.
     */
    public String collectThrowableInfo(Throwable ex) {
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append(ex.toString() + "\n");
    	sb.append("^-^\n");
    	StackTraceElement[] stackElements = ex.getStackTrace();
    	for (StackTraceElement element : stackElements) {
    		sb.append(element.toString() + "\n");
    	}
    	for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
    		sb.append("Caused by: " + cause.toString() + "\n");
    		for (StackTraceElement element : cause.getStackTrace()) {
    			sb.append(element.toString() + "\n");
    		}
    	}
    	
    	return sb.toString();
    }

    /**
     * The parameter shadows the pkgName field. Like the overload below, it only logs on a new
     * thread and sends nothing.
     */
    public void postCrashInfo(final String pkgName, final String stack) {
        	new Thread(new Runnable() {
        		
				@Override
				public void run() {
        	
		            Logger.i("dbg, u_id = " + u_id + ", pkgName = " + pkgName + ", stack = " + stack ); 
		            
			} } ).start();
    }
    
    public void postCrashInfo(final String stack) {
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			
    			Logger.i("dbg, u_id = " + u_id + ", pkgName = " + pkgName + ", stack = " + stack );
    			
    		} } ).start();
    }

    /** 获取崩溃时设备信息 */
    private static String collectCrashDeviceInfo(Context ctx) {
        // Collects the version name (default "not set") and version code, then every declared
        // Build field read through reflection, and compiles the map to JSON. A field that cannot
        // be read is logged and skipped.
        Map<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                infos.put(VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
                infos.put(VERSION_CODE, String.valueOf(pi.versionCode));
            }
        } catch (PackageManager.NameNotFoundException e) {
        	Logger.e(">dbg<, " + e.getMessage());
        }

        // 使用反射来收集设备信息.在Build类中包含各种设备信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build's fields are static, so get(null) reads them without an instance.
                infos.put(field.getName(), String.valueOf(field.get(null)));
            } catch (Exception e) {
            	Logger.e(">dbg<, " + e);
            }

        }
        
        return SkyJSONUtil.getInstance().compile(infos);
    }
    
    private void setDevId() {
        try {
        	dev_id = "0123456789abcdef";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * The body is empty, so the thread started by register does no work.
	 */
	private void commitEvents(Context context) {
	}

	public boolean submitUncaughtException(TCCrashInfo crashInfo) {
		boolean result = false;
		// true means sendCommand returned without throwing, not that the service handled the
		// report.
		try {
			byte[] ackdata = crashInfo.getBytes();
			SkyCmdURI url = new SkyCmdURI(
					cmdHeader
							+ "TC_SYSTEM_CMD_PROCESS_UNCAUGHTEXCEPTION");
			SkyApplication.getApplication().sendCommand(
					SkyContext.getListener(), url, ackdata);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void main(String[] args) {
		// The frame strings are joined with no separator, so the logged stack appears as one
		// run-on line.
		String exception2 = "com.obbetia.tvos.pushservice.test.MainActivity.causeException(MainActivity.java:60)"
		+"com.obbetia.tvos.pushservice.test.MainActivity.onClick(MainActivity.java:50)"
		+"android.view.View.performClick(View.java:3511)"
		+"android.view.View.onKeyUp(View.java:6073)"
		+"android.widget.TextView.onKeyUp(TextView.java:5541)"
		+"android.view.KeyEvent.dispatch(KeyEvent.java:2915)"
		+"android.view.View.dispatchKeyEvent(View.java:5500)"
		+"android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
		+"android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
		+"android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
		+"android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
		+"com.android.internal.policy.impl.PhoneWindow$DecorView.superDispatchKeyEvent(PhoneWindow.java:1883)"
		+"com.android.internal.policy.impl.PhoneWindow.superDispatchKeyEvent(PhoneWindow.java:1361)"
		+"android.app.Activity.dispatchKeyEvent(Activity.java:2324)"
		+"com.android.internal.policy.impl.PhoneWindow$DecorView.dispatchKeyEvent(PhoneWindow.java:1810)"
		+"android.view.ViewRootImpl.deliverKeyEventPostIme(ViewRootImpl.java:3327)"
		+"android.view.ViewRootImpl.handleFinishedEvent(ViewRootImpl.java:3300)"
		+"android.view.ViewRootImpl.handleMessage(ViewRootImpl.java:2460)"
		+"android.os.Handler.dispatchMessage(Handler.java:99)"
		+"android.os.Looper.loop(Looper.java:137)"
		+"android.app.ActivityThread.main(ActivityThread.java:4424)"
		+"java.lang.reflect.Method.invokeNative(Native Method)"
		+"java.lang.reflect.Method.invoke(Method.java:511)"
		+"com.android.internal.os.ZygoteInit$MethodAndArgsCaller.run(ZygoteInit.java:848)"
		+"com.android.internal.os.ZygoteInit.main(ZygoteInit.java:575)"
		+"dalvik.system.NativeStart.main(Native Method)";
		
		// The fields are written directly, which bypasses setUid's check for positive ids. The
		// first getInstance call also installs the global handler.
		getInstance().u_id = 9527;
		getInstance().dev_id = "01234567788aeb";
		getInstance().pkgName = "com.example.testapp";
		getInstance().postCrashInfo(exception2);
	}
}
