/*
 * Wraps TV system operations as commands sent to another process through SkyApplication: switching
 * sources and channels, querying signal and state, showing the screen saver and no-signal text,
 * releasing, factory reset and the boot guide flag. Nearly every method follows one path. It looks
 * up a command string from a TV_CMD enum name with SkyTvCommand.getCmd and wraps it in a
 * SkyCmdURI. It then sends that with execCommand, using the listener inherited from SkyTvApi and
 * an optional payload serialized by SkyTvUtils.toBytes, and decodes the byte reply with
 * SkyTvUtils.toObject. Any exception is caught, printed and replaced by a per-method default.
 * Three methods use sendCommand and read no reply, and three answer locally with a constant
 * without sending anything.
 */
package com.elraro.tv.api.system;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.utils.SkyTvDebug;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; all shared state is the inherited listener, which every command
 * in this class is sent with.
 */
public class SkyTvSystemApi extends SkyTvApi {

    /**
     * The listener given here is kept by SkyTvApi and passed as the first argument of every
     * execCommand and sendCommand call below.
     */
    public SkyTvSystemApi(SkyApplication.SkyCmdConnectorListener listener) {
        super(listener);
    }

    /**
     * Returns the remote Boolean reply, or false when any step throws. Because booleanValue() runs
     * inside the try, a null decoded value throws a NullPointerException, which also ends in
     * false.
     */
    public boolean registerSystemListener() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same flow as registerSystemListener but with the unregister command, with the same Boolean
     * decoding and the same false on failure.
     */
    public boolean unregisterSystemListener() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_UNREGISTER_SYSTEM_LISTENER
                    .toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param source
     *            切换信源
     * 
     */
    public boolean switchSource(Source source) {
        // The Source is serialized with SkyTvUtils.toBytes and sent as the payload. Serializing,
        // sending and decoding all run inside one try, so a failure in any of them returns false.
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SWITCHSOURCE.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(source));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取当前信源
     */
    public Source getCurrentSource() {
        // Starts as null and is returned as null when the call throws, so callers must check for
        // null before using the Source.
        Source source = null;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_CURRENTSOURCE.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            // The reply bytes go straight to toObject with no null check, unlike
            // getCurrentChannel, so a null reply is handled only by whatever toObject does with
            // it.
            source = SkyTvUtils.toObject(data, Source.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * 获取信源列表
     */
    public List<Source> getSourceList() {
        // The empty list is returned only if an exception is thrown; on success it is replaced by
        // whatever toObject decodes.
        List<Source> sourceList = new ArrayList<Source>();

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_SOURCELIST.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            // Decoded through the raw List class, so element types are not checked here; a
            // non-Source element would only fail when a caller reads it as a Source.
            sourceList = SkyTvUtils.toObject(data, List.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceList;
    }
    
    /**
     * Same flow as getSourceList but with the external-source command; the empty default list is
     * returned if the call throws.
     */
    public List<Source> getExternalSourceList() {
        List<Source> sourceList = new ArrayList<Source>();

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_EXTERNAL_SOURCELIST.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            sourceList = SkyTvUtils.toObject(data, List.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceList;
    }
    
    /**
     * Puts the source and the flag into one SystemApiParamEnableExternalSource, so both travel as
     * a single serialized payload. It returns the remote Boolean, or false on failure.
     */
    public boolean enableExternalSource(Source source, boolean enable) {
        boolean ret = false;

        try {
            SystemApiParamEnableExternalSource parameters = new SystemApiParamEnableExternalSource(
                    source, enable);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ENABLE_EXTERNAL_SOURCE.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends only the Source and decodes a Boolean. A failed call also yields false, so the caller
     * cannot tell a failure from a real "disabled" reply.
     */
    public boolean getExternalSourceEnable(Source source) {
        boolean enable = false;
        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_EXTERNAL_SOURCE_ENABLE
                    .toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(source));
            enable = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * 通道加1
     */
    public boolean channelUp() {
        // Sends no payload, so the step is taken from whatever the remote side holds as the
        // current channel. Returns the Boolean reply, or false if the call throws.
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_CHANNELUP.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 通道减1
     */
    public boolean channelDown() {
        // Same no-payload form as channelUp with the opposite command; false on failure.
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_CHANNELDOWN.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 信源加1
     */
    public boolean sourceUp() {
        // No payload; the remote side moves from its own current source. Returns the Boolean reply
        // or false.
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SOURCEUP.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 信源减1
     */
    public boolean sourceDown() {
        // Same no-payload form as sourceUp with the opposite command; false on failure.
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SOURCEDOWN.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 通道切换
     * 
     * @param channel
     */
    public boolean switchChannel(Channel channel) {
        // The Channel is serialized as the payload, mirroring switchSource: the Boolean reply is
        // returned, or false if any step throws.
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SWITCHCHANNEL.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(channel));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null both when the call throws and when the reply bytes are null. The explicit data
     * check keeps null bytes away from toObject.
     */
    public Channel getCurrentChannel() {
        Channel channel = null;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_CURRENTCHANNEL.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            if (data != null)
                channel = SkyTvUtils.toObject(data, Channel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取切信源方式
     * 
     * @return SwitchSourceType 由谁控制切源
     */
    public SkyTvDefine.SwitchSourceType getSwitchSourceType() {
        // BY_COMMON survives only if an exception is thrown. On success the decoded enum is
        // returned as it is, so a null from toObject would be returned as null.
        SkyTvDefine.SwitchSourceType type = SkyTvDefine.SwitchSourceType.BY_COMMON;
        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_SWITCHSOURE_TYPE.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            type = SkyTvUtils.toObject(data, SkyTvDefine.SwitchSourceType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Returns the remote focus state as a Boolean, or false when the call or its decoding fails.
     */
    public boolean isFocused() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ISFOCUSED.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            String.valueOf(data);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same Boolean query form as isFocused, with the ready-state command; false on any failure.
     */
    public boolean isReady() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ISREADY.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            String.valueOf(data);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Asks whether a source switch is in progress on the remote side; false on failure or a null
     * decoded value.
     */
    public boolean isSwitchSource() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ISSWITCHSOURCE.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            String.valueOf(data);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Channel counterpart of isSwitchSource, with the same Boolean decoding and the same false
     * fallback.
     */
    public boolean isSwitchChannel() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ISSWITCHCHANNEL.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            String.valueOf(data);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses sendCommand instead of execCommand, so no reply is read and the caller gets no success
     * result. Only exceptions raised while building or sending the command are printed.
     */
    public void releaseAllWithStandby() {
        try {
        	 String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_RELEASE_ALL.toString());
             SkyCmdURI cmd = new SkyCmdURI(cmdstring);
         	 SkyApplication.getApplication().sendCommand(listener, cmd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
      
    }

    /**
     * Returns the remote Boolean answer to the back-to-TV request, or false if any step throws.
     */
    public boolean backToTv() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_BACKTO_TV.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the release command with no payload and returns its Boolean reply, or false on
     * failure.
     */
    public boolean release() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_RELEASE.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Queries the state that release() changes. False is also returned when the query itself
     * fails, so false does not prove the released state is off.
     */
    public boolean isReleased() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ISRELEASED.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Returns the remote Boolean answer on whether screen capture is allowed, or false if the call
     * throws.
     */
    public boolean canCaptureScreen() {
        boolean ret = false;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_CAN_CAPTURE_SCREEN.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends no command and returns true unconditionally.
     */
    public boolean startNoSignalMonitor() {
        return true;
    }

    /**
     * Sends no command and returns true unconditionally, like startNoSignalMonitor.
     */
    public boolean stopNoSignalMonitor() {
        return true;
    }
    
    /**
     * Sends no command and returns false unconditionally.
     */
    public boolean isKunyunInteractionEnable() {
    	return false;
    }

    /**
     * NOSIGNAL is the result only when an exception is thrown. Otherwise the Source is sent as the
     * payload and the decoded SOURCE_SIGNAL_STATE is returned unchanged.
     */
    public SkyTvDefine.SOURCE_SIGNAL_STATE signalState(Source source) {
        SkyTvDefine.SOURCE_SIGNAL_STATE signalState = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_HASSIGNAL.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(source));
            signalState = SkyTvUtils.toObject(data, SkyTvDefine.SOURCE_SIGNAL_STATE.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signalState;
    }
    
    /**
     * Uses the async signal command with sendCommand, so this method returns nothing and reads no
     * reply; exceptions are only printed.
     */
    public void getSignalStateAsync(Source source){
    	 try {
             String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_HASSIGNAL_ASYNC.toString());
             SkyCmdURI cmd = new SkyCmdURI(cmdstring);
             SkyApplication.getApplication().sendCommand(listener, cmd, SkyTvUtils.toBytes(source));
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    /**
     * Packs the titles, image list and both effect flags into one SystemApiParamsShowScreenSaver
     * payload. The result starts as true, so if the call throws, true is returned rather than
     * false.
     */
    public boolean showScreenSaver(List<String> title, List<String> ImageList,
            boolean noShowEffectImagewhenImageShowingState, boolean needEffect) {
        boolean ret = true;

        try {
            SystemApiParamsShowScreenSaver parameters = new SystemApiParamsShowScreenSaver(
                    title, ImageList, noShowEffectImagewhenImageShowingState, needEffect);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SHOW_SCREENSAVER.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    //只更新Img
    public boolean updateScreenSaverImg(List<String> ImageList) {
        // Builds the same payload type as showScreenSaver, with an empty title list, noShowEffect
        // set to false and needEffect set to true. It sends it under the image-update command. For
        // example, ImageList ["a.png"] is sent as titles [], images ["a.png"], false, true. True
        // is returned if the call throws.
        boolean ret = true;

        try {
            List<String> title = new ArrayList<String>();
            SystemApiParamsShowScreenSaver parameters = new SystemApiParamsShowScreenSaver(
                    title, ImageList, false, true);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_UPDATE_SCREENSAVER_IMG.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Same payload type with both flags false, carrying the caller's titles and images under the
     * full update command. The initial true is returned if the call throws.
     */
    public boolean updateScreenSaver(List<String> title, List<String> ImageList){
    	 boolean ret = true;

         try {
             SystemApiParamsShowScreenSaver parameters = new SystemApiParamsShowScreenSaver(
                     title, ImageList, false, false);
             String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_UPDATE_SCREENSAVER.toString());
             SkyCmdURI cmd = new SkyCmdURI(cmdstring);
             byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
             ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
         } catch (Exception e) {
             e.printStackTrace();
         }
         return ret;
    }

    /**
     * Sends no payload and returns the Boolean reply; as with the other screen saver methods, the
     * initial true is returned if the call throws.
     */
    public boolean hideScreenSaver() {
        boolean ret = true;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_HIDE_SCREENSAVER.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Wraps the text list in SystemApiParamShowScreenSaverTextList, the same wrapper
     * updateNoSignalText uses, so the two send the same payload shape and differ only in command.
     * True is returned on failure.
     */
    public boolean showNoSignalText(List<String> text) {
        boolean ret = true;

        try {
            SystemApiParamShowScreenSaverTextList parameters = new SystemApiParamShowScreenSaverTextList(
                    text);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SHOW_NOSIGNALTEXT.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same payload wrapper as showNoSignalText under the update command; the initial true is
     * returned if the call throws.
     */
    public boolean updateNoSignalText(List<String> text) {
        boolean ret = true;

        try {
            SystemApiParamShowScreenSaverTextList parameters = new SystemApiParamShowScreenSaverTextList(
                    text);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_UPDATE_NOSIGNALTEXT.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * No payload; returns the Boolean reply, or the initial true when the call throws.
     */
    public boolean hideNoSignalText() {
        boolean ret = true;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_HIDE_NOSIGNALTEXT.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取分辨率
     */
    public String getResolution() {
        // Unlike the other queries, this decodes the reply as text with new String(data), which
        // uses the platform default charset. It returns null on failure or when no bytes come
        // back.
        String value = null;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_GET_RESOLUTION.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
            if (data != null)
                value = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 恢复出厂设置
     * 
     * @param isPreChannel 是否恢复预置频道
     */
    public boolean resetToFactoryMode(
            boolean isPreChannel) {
        // Logs the flag before anything is sent, so the request shows in the debug log even if
        // sending fails. The flag is wrapped in SystemApiParamsResetFactoryMode, and the Boolean
        // reply, or false, is returned.
        boolean ret = false;
        
        SkyTvDebug.debug("resetToFactoryMode restorePresetChannel:" + isPreChannel);

        try {
            SystemApiParamsResetFactoryMode parameters = new SystemApiParamsResetFactoryMode(
                    isPreChannel);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_RESET_TO_FACTORYMODE
                    .toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 是否需要显示开机向导
     * 
     * @param isShow
     */
    public boolean setNeedShowBootGuide(boolean isShow) {
        // Same shape as resetToFactoryMode: it logs the value first, sends it in a
        // SystemApiParamsSetNeedShowBootGuidee payload, and returns the Boolean reply or false on
        // failure.
        boolean ret = false;
        
        SkyTvDebug.debug("setNeedShowBootGuide setValue:" + isShow);
        
        try {
            SystemApiParamsSetNeedShowBootGuidee parameters = new SystemApiParamsSetNeedShowBootGuidee(
                    isShow);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SET_NEEDSHOW_BOOTGUIDE
                    .toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 显示信息条
     * 
     * @param title 信息条标题
     * @param text 要显示的内容
     */
    public void showInfoView(String title, List<SystemApiParamShowInfoView.InfoViewData> text) {
        // The title and the InfoViewData list go into one SystemApiParamShowInfoView payload sent
        // with sendCommand, so nothing reports back whether the view was shown.
        try {
            SystemApiParamShowInfoView parameters = new SystemApiParamShowInfoView(
                    title, text);
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_SHOW_INFOVIEW.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
          SkyApplication.getApplication().sendCommand(listener, cmd, SkyTvUtils.toBytes(parameters));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The int flag is serialized directly as the payload and the reply is decoded as an Integer.
     * If any step throws, 0 is returned, which a caller cannot tell apart from a real reply of 0.
     * The command comes from the DTV group of TV_CMD.
     */
    public int setTimeUpdateFlag(int flag) {
        int ret = 0;

        try {
            String cmdstring = SkyTvCommand.getCmd(SkyTvCommand.TV_CMD.TV_CMD_DTV_SET_TIMEUPDATEFLAG.toString());
            SkyCmdURI cmd = new SkyCmdURI(cmdstring);
            byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, SkyTvUtils.toBytes(flag));
            ret = SkyTvUtils.toObject(data, Integer.class).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    
    /**
     * Sends the stop-search command with no payload and returns the Boolean reply, or false if
     * sending or decoding throws.
     */
    public boolean stopTvSearchChannel(){
		boolean ret = false;

		try {
			String cmdstring = SkyTvCommand
					.getCmd(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_STOP_SEARCHCHANNEL
							.toString());
			SkyCmdURI cmd = new SkyCmdURI(cmdstring);
			byte[] data = SkyApplication.getApplication().execCommand(listener, cmd, null);
			ret = SkyTvUtils.toObject(data, Boolean.class).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
    }

}
