/*
 * Decides whether signal plug-state changes are acted on, and runs a one-shot power-on delay.
 * Plug-state handling is enabled only when no search-guide file exists and the
 * PlugStateChangeDisable property is not "true". startPowerOnDelayTimer clears
 * powerOnDelayComplete, replaces any earlier timer, and sets the flag again from a single-thread
 * executor once the delay ends.
 */
package com.elraro.tv.utils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.tv.define.SkyTvVarDefine;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SkyTvSignalPlugStateChangeUtils {
	private static ScheduledThreadPoolExecutor PowerOnDelayTimer = null;
    /**
     * Delay in milliseconds: 60000 ms is one minute.
     */
    private static final int PlugStateChangeEnTIME = 60000;
    /**
     * volatile because the executor thread writes it while other threads read it.
     */
    public static volatile boolean powerOnDelayComplete = false;
	public static boolean isPlugStateChangeEnable(){
		boolean plugStateChangeDisable = checkPlugStateChangeDisableConfig();
		boolean factoryResetDone = isFactoryResetDone();		

		return  (factoryResetDone && !plugStateChangeDisable);				
	}
	
    public static void startPowerOnDelayTimer() {
        SkyTvDebug.debug("startPowerOnDelayTimer start");        
        powerOnDelayComplete = false;
        // shutdownNow on the previous executor drops its pending task, so a restart never lets an
        // older timer set the flag early.
        cleanPowerOnDelayTimer();
        PowerOnDelayTimer = new ScheduledThreadPoolExecutor( 1 );
        PowerOnDelayTimer.schedule( new Runnable() {
            @Override
            public void run() {
                powerOnDelayComplete = true;
            }
        }, PlugStateChangeEnTIME, TimeUnit.MILLISECONDS );  
    }
	
	private static boolean checkPlugStateChangeDisableConfig(){
		String plugStateChangeDisableConfig = SkyGeneralProperties.getProperty( "PlugStateChangeDisable" );
		if( plugStateChangeDisableConfig!=null && plugStateChangeDisableConfig.equals("true") ){
			return true;
		}else{
			return false;
		}
	}
	
	private static boolean isFactoryResetDone(){
        String searchGuideFilePath = SkyTvVarDefine.SEARCH_GUIDE_FILE__PATH+"searchGuideFile";
        File  searchGuideFile = new File( searchGuideFilePath );
        
        // A search-guide file that is still present counts as factory reset not yet done.
        return !searchGuideFile.exists();        
	}
	
    private static void cleanPowerOnDelayTimer(){
        if ( PowerOnDelayTimer != null ) {
            PowerOnDelayTimer.shutdownNow();
            PowerOnDelayTimer = null;
            SkyTvDebug.debug("cleanPlugStateChangeEnTimer");
        }        
    }
}
