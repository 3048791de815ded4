/*
 * Wraps each DTMB television operation as a command sent over SkyApplication's command channel and
 * decodes the byte reply. Every method takes the same path: it looks up the command string from a
 * SkyTvCommand.TV_CMD constant and wraps it in a SkyCmdURI. It then passes that URI, the inherited
 * listener and an optional serialized payload to execCommand. The returned bytes are converted
 * with SkyTvUtils.toObject into the declared return type. Any exception on that path is printed
 * and swallowed, so callers get a fallback value (false, null, 0, an empty string or an empty
 * list) instead of an error.
 */
package com.elraro.tv.api.dtmb;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; the listener that every command passes to execCommand comes from
 * SkyTvApi.
 */
public class SkyTvDTMBApi extends SkyTvApi{

    /**
     * Passes the connector listener up to SkyTvApi; every command below reads it back through the
     * inherited listener field.
     */
    public SkyTvDTMBApi(SkyApplication.SkyCmdConnectorListener listener) {
        super(listener);
    }

    //AutoSearch listener
    public boolean registerAutoSearchListener()
    {
        // ret starts as false so that a failure anywhere in the try block leaves false as the
        // answer.
        boolean ret=false;
        try {
            
           // The key handed to getCmd is the enum constant's toString() value, so renaming the
           // constant changes the key that is looked up.
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_REGISTER_AUTOSEARCH_LISTENER.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           // A null payload means this command carries no arguments; the reply bytes are its only
           // output.
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           
           // toObject yields a Boolean that is auto-unboxed into ret; if it yields null, the
           // unboxing throws NullPointerException, which the catch below absorbs, leaving false.
           ret=SkyTvUtils.toObject(result, Boolean.class);
          
        } catch (Exception e) {
           // Exceptions are only printed, so a caller cannot tell a failed call apart from a real
           // false reply.
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Counterpart of registerAutoSearchListener: the same argument-free call with the unregister
     * command, returning false on any failure.
     */
    public boolean unregisterAutoSearchListener()
    {
        boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_UNREGISTER_AUTOSEARCH_LISTENER.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    
    //ManualSearch listener
    public boolean registerManualSearchListener()
    {
        // Registers for manual-search callbacks with an argument-free command; the reply is
        // decoded as a Boolean, and anything that goes wrong yields false.
        boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_REGISTER_MANUALSEARCH_LISTENER.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Reverses registerManualSearchListener by sending the matching unregister command; false
     * covers both a false reply and a failed call.
     */
    public boolean unregisterManualSearchListener()
    {
        boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_UNREGISTER_MANUALSEARCH_LISTENER.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
           
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }

    //AutoSearch control
    public boolean startDTMBAutoSearch()//TV_CMD_DTMB_START_AUTOSEARCH
    {
    	// Starts the auto search without parameters; the boolean carries only the decoded reply to
    	// this start command.
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_START_AUTOSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Sends the stop command for the auto search with no payload, so nothing in the request
     * identifies which search is stopped.
     */
    public boolean stopDTMBAutoSearch()
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_STOP_AUTOSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Packs the four ints into a DTMBApiParamsProcessManualSearch in the order startFrequency,
     * endFrequency, rate, type, and sends it serialized as the payload; this method does no range
     * or ordering check of its own.
     */
    public boolean startDTMBManualSearch(int startFrequency, int endFrequency, int rate, int type)//TV_CMD_DTMB_START_MANUALSEARCH
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_START_MANUALSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           // The parameter object is built inside the try, so an exception from its constructor or
           // from toBytes also ends in a false result.
           DTMBApiParamsProcessManualSearch paramas = new DTMBApiParamsProcessManualSearch(startFrequency,endFrequency,rate,type);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, SkyTvUtils.toBytes(paramas));
           ret=SkyTvUtils.toObject(result, Boolean.class);
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Stops the manual search with an empty payload and returns the decoded Boolean, or false on
     * failure.
     */
    public boolean stopDTMBManualSearch()
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_STOP_MANUALSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Sends the process command for the manual search without arguments, unlike
     * startDTMBManualSearch, which carries the frequency range.
     */
    public boolean processDTMBManualSearch()
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_PROCESS_MANUALSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);
           
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    
    //NitSearch listener
    public boolean registerNitSearchListener()
    {
        // Registers the NIT search listener through its own command; like the other register
        // methods, it returns false on any exception.
        boolean ret=false;
        
        try {
            String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_REGISTER_NITSEARCH_LISTENER.toString());
            SkyCmdURI cmdUri = new SkyCmdURI(cmd);
            byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
            ret=SkyTvUtils.toObject(result, Boolean.class);
           
          
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Unregister counterpart of registerNitSearchListener, with the same false-on-failure rule.
     */
    public boolean unregisterNitSearchListener()
    {
        boolean ret=false;
        
        try {
            String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_UNREGISTER_NITSEARCH_LISTENER.toString());
            SkyCmdURI cmdUri = new SkyCmdURI(cmd);
            byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
            ret=SkyTvUtils.toObject(result, Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }

    //NitSearch control
    public boolean startDTMBNitSearch()
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_START_NITSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           // Unlike the auto-search start, this start command always carries a payload: a
           // DTMBApiParamsProcessNitSearch made with its no-argument constructor and serialized by
           // toBytes.
           DTMBApiParamsProcessNitSearch paramas = new DTMBApiParamsProcessNitSearch();
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, SkyTvUtils.toBytes(paramas));
           ret=SkyTvUtils.toObject(result, Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
   
    /**
     * Sends the NIT process command with no payload; the decoded Boolean is the only result.
     */
    public boolean processDTMBNitSearch()
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_PROCESS_NITSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Stops the NIT search; any failure, including a null reply that cannot be unboxed, produces
     * false.
     */
    public boolean stopDTMBNitSearch()
    {
    	boolean ret=false;
        try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_STOP_NITSEARCH.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);
           ret=SkyTvUtils.toObject(result, Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }

    //CAMessageSearch listener
    public boolean registerCAMessageSearchListener()
    {
        // Registers for CA messages through the TV_CMD_DTMB_REGISTER_CAMESSAGE_LISTENER command;
        // returns false when the call or the decoding fails.
        boolean ret=false;
        
        try {
            String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_REGISTER_CAMESSAGE_LISTENER.toString());
            SkyCmdURI cmdUri = new SkyCmdURI(cmd);
            byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);  
            ret=SkyTvUtils.toObject(result, Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Unregister counterpart of registerCAMessageSearchListener, using the matching CA message
     * command.
     */
    public boolean unregisterCAMessageSearchListener()
    {
        boolean ret=false;
        
        try {
            String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_UNREGISTER_CAMESSAGE_LISTENER.toString());
            SkyCmdURI cmdUri = new SkyCmdURI(cmd);
            byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, null);  
            ret=SkyTvUtils.toObject(result, Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;

    }

    //CA message
    public List<String> getCaOperatorList(List<String> caOperators)//caOperators is list
    {
    	// The caller's caOperators list is serialized as the request payload, and a list decoded
    	// from the reply is what comes back; the result is null when the call fails.
    	List<String> ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CAOPERATORLIST.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(caOperators));
           
           // Decoding uses the raw List.class, so the String element type is not checked here; a
           // reply holding other element types only surfaces when the caller reads an element.
           ret=SkyTvUtils.toObject(result,List.class);
          
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //Volume compensation
    public int getCurrentVolumeCompensation()
    {
    	 // 0 is returned both on failure and for a genuine compensation of 0, so the return value
    	 // alone cannot tell the two apart.
    	 int ret=0;
    	 try {
    		 String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CURRENT_VOLUME_COMPENSATION.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           // A null Integer from toObject would throw on unboxing into the int, which the catch
           // absorbs, leaving 0.
           ret=SkyTvUtils.toObject(result,Integer.class);
           
        } catch (Exception e) {
           e.printStackTrace();
        }
    	 
        return ret;
    }
    /**
     * The int value is serialized with toBytes as the whole payload; no bounds are checked in this
     * method, so a negative value, for example, is sent as is.
     */
    public boolean setVolumeCompensation(int value)
    {
    	 boolean ret=false;
    	 
    	 try {
    		 
    		String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_VOLUME_COMPENSATION.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri, SkyTvUtils.toBytes(value));
           
           ret=SkyTvUtils.toObject(result, Boolean.class);
           
          
        } catch (Exception e) {
           e.printStackTrace();
        }
    	 
        return ret;
    }

    //SoundType control
    public IDVBC.SoundType[] getSupportSoundTypes()
    {
    	 // Returns the array of sound types decoded from the reply, or null if the call or the
    	 // decoding throws.
    	 IDVBC.SoundType[] ret=null;
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_SUPPORT_SOUND_TYPES.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener,cmdUri,null);

           ret=SkyTvUtils.toObject(result,IDVBC.SoundType[].class);

        } catch (Exception e) {
           e.printStackTrace();
        }

        return ret;
    }
    /**
     * Reads the current sound type as a single IDVBC.SoundType; null signals a failure.
     */
    public IDVBC.SoundType getCurrentSoundType()
    {
    	IDVBC.SoundType ret=null;
           		
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CURRENT_SOUNDTYPE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,IDVBC.SoundType.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    												   
        return ret;
    }
    /**
     * Serializes the given SoundType enum value as the payload; passing null hands null to
     * toBytes, whose handling decides the outcome.
     */
    public boolean setSoundType(IDVBC.SoundType soundType)
    {
    	boolean ret=false;
    				   
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_SOUNDTYPE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(soundType));
           
           ret=SkyTvUtils.toObject(result,Boolean.class);
           
          
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //SoundTrace control
    public boolean setSoundTrace(IDVBC.SoundTrace soundTrace)
    {
    	// Mirror of setSoundType for the sound trace: the IDVBC.SoundTrace value is the payload,
    	// and the decoded Boolean is the result.
    	boolean ret=false;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_SOUNDTRACE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(soundTrace));
           
           ret=SkyTvUtils.toObject(result,Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	  
        return ret;
    }
    /**
     * Returns the current sound trace, or null if anything in the call throws.
     */
    public IDVBC.SoundTrace getCurrentSoundTrace()
    {
    	IDVBC.SoundTrace ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CURRENT_SOUNDTRACE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,IDVBC.SoundTrace.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    				   
        return ret;
    }
    /**
     * Fetches the available sound tracks as a List declared to hold DVBCApiParamsDtvSoundTrack,
     * the same parameter class the DVB-C API package defines.
     */
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces()
    {
    	List<DVBCApiParamsDtvSoundTrack> ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_SUPPORT_SOUNDTRACES.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           // Decoded through the raw List.class as well, so the declared element type is not
           // verified here; a mismatch shows up as a ClassCastException only when an element is
           // read.
           ret=SkyTvUtils.toObject(result,List.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //DtvFrequencySetting
    public DVBCApiParamsDtvFrequencySetting getDtvFrequency()
    {
    	// Reads the frequency setting back in the same DVBCApiParamsDtvFrequencySetting shape that
    	// setDtvFrequency sends, or null on failure.
    	DVBCApiParamsDtvFrequencySetting ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_FREQUENCY.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,DVBCApiParamsDtvFrequencySetting.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }
    /**
     * The frequency-related values arrive as strings and go, with the modulation mode, into one
     * DVBCApiParamsDtvFrequencySetting; this method neither parses nor checks them.
     */
    public boolean setDtvFrequency(String mainFrequency, String demandFrequency, String loaderFrequency, String rate, IDVBC.ModulationMode mode)
    {
    	boolean ret=false;
    	
    	
    	try {
    		
    		// The parameter object is built first, inside the try, so a failure in its constructor
    		// returns false before any command is looked up.
    		DVBCApiParamsDtvFrequencySetting params= new DVBCApiParamsDtvFrequencySetting(mainFrequency, demandFrequency, loaderFrequency, rate,mode);
            String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_FREQUENCY.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(params));
           ret=SkyTvUtils.toObject(result,boolean.class);
           
          
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //MailList control
    public List<String> getMailList()
    {
    	// Returns the mail list decoded through the raw List.class, or null on failure.
    	List<String> ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_MAILLIST.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,List.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }
    /**
     * The int index is the whole payload, and an out-of-range index is not checked here; the
     * returned String is null on any failure.
     */
    public String getMailContext(int idx)
    {
    	String ret=null;
    				   
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_MAILCONTEXT.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(idx));
           
           ret=SkyTvUtils.toObject(result,String.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }
    /**
     * Deletes one mail by the same kind of int index payload that getMailContext sends; returns
     * false on failure.
     */
    public boolean deleteMail(int idx)
    {
    	boolean ret=false;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_DELETE_MAIL.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(idx));
           
           ret=SkyTvUtils.toObject(result,Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return ret;
    }
    /**
     * Deletes every mail with a single argument-free command.
     */
    public boolean deleteAllMail()
    {
    	boolean ret=false;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_DELETE_ALLMAIL.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //channelinfo
    public DTMBApiParamsDtvChannelInfo getDtvChannelInfo()
    {
    	// Returns the DTMB-specific DTMBApiParamsDtvChannelInfo type, unlike getDtvInfo, which
    	// reuses the DVB-C info type; null on failure.
    	DTMBApiParamsDtvChannelInfo ret=null;
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CHANNELINFO.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
          ret=SkyTvUtils.toObject(result,DTMBApiParamsDtvChannelInfo.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //CardBasicInfo
    public String getCardBasicInfo()
    {
    	// Starts from an empty string rather than null, so an exception yields ""; a null produced
    	// by toObject would still be returned as null.
    	String ret="";
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CARDBASICINFO.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,String.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //ChannelModeMarq
    public boolean setSwitchChannelMode(IDVBC.SwitchChannelType enSwitchChannelType)
    {
    	// Serializes the IDVBC.SwitchChannelType value as the payload; returns false when the call
    	// fails.
    	boolean ret=false;
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_SWITCH_CHANNELMODE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(enSwitchChannelType));
           
           ret=SkyTvUtils.toObject(result,Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }
    /**
     * Reads back the switch channel mode as an IDVBC.SwitchChannelType; null on failure.
     */
    public IDVBC.SwitchChannelType getSwitchChannelMode()
    {
    	IDVBC.SwitchChannelType ret=null;
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_SWITCH_CHANNELMODE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,IDVBC.SwitchChannelType.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //get subtitle
    public List<IDVBC.DtvSubTitle> getSubtitleType()
    {
    	// The empty ArrayList is only the fallback for an exception: on success it is replaced by
    	// whatever toObject decodes, so the result can still be null if the decoder returns null.
    	List<IDVBC.DtvSubTitle> ret=new ArrayList<IDVBC.DtvSubTitle>();
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_SUBTITLE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,List.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }
    /**
     * Returns the subtitle entry currently in use, or null on failure.
     */
    public IDVBC.DtvSubTitle getCurSubtitleType()
    {
    	IDVBC.DtvSubTitle ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_CURSUBTITLE.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,IDVBC.DtvSubTitle.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }
    /**
     * Serializes the chosen IDVBC.DtvSubTitle as the payload and returns the decoded Boolean, or
     * false on failure.
     */
    public boolean setSubtitleType(IDVBC.DtvSubTitle subType)
    {
    	boolean ret=false;
    	
    	
    	try {
            
            String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_SUBTITLE.toString());
            SkyCmdURI cmdUri = new SkyCmdURI(cmd);
            byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(subType));
            ret=SkyTvUtils.toObject(result,Boolean.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

    //SkipChannel
    public boolean setSkipChannel(Channel channel, boolean skipChannel)
    {
    	// The channel and the skip flag travel together in one DTMBApiParamsSetSkipChannel
    	// payload, built before the command lookup inside the try.
    	boolean ret=false;
    	try {
            
            DTMBApiParamsSetSkipChannel params = new DTMBApiParamsSetSkipChannel(channel,skipChannel);
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_SET_SKIPCHANNEL.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(params));

           ret=SkyTvUtils.toObject(result,Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }			
    	
        return ret;
    }
    /**
     * Sends the Channel object itself as the payload, not a wrapper, and returns the decoded flag;
     * false means either not skipped or a failed call.
     */
    public boolean getSkipChannel(Channel channel)
    {
    	boolean ret=false;
    	try {
    		
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_SKIPCHANNEL.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,SkyTvUtils.toBytes(channel));
           
           ret=SkyTvUtils.toObject(result,Boolean.class);

        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;


    }

    //DtvInfo
    public DVBCApiParamsDtvInfo getDtvInfo()
    {
    	// Returns the DTV info decoded as DVBCApiParamsDtvInfo, the same type the DVB-C API
    	// package defines, or null on failure.
    	DVBCApiParamsDtvInfo ret=null;
    	
    	try {
            
           String cmd=SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTMB_GET_INFO.toString());
           SkyCmdURI cmdUri = new SkyCmdURI(cmd);
           byte[] result=SkyApplication.getApplication().execCommand(listener, cmdUri,null);
           
           ret=SkyTvUtils.toObject(result,DVBCApiParamsDtvInfo.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    	
        return ret;
    }

}
