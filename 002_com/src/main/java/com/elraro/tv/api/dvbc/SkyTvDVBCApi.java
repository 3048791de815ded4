/*
 * Exposes the cable digital TV features as request–reply remote commands: channel searches, CA
 * operators and cards, sound, subtitles, frequencies, mail, channel skipping and menus. Each
 * command method turns a TV_CMD constant into a command string with SkyTvCommand.getCmd and wraps
 * it in a SkyCmdURI. It then sends that URI, plus any serialized argument, through
 * SkyApplication.execCommand with the listener given to the constructor, and most methods decode
 * the reply bytes with SkyTvUtils.toObject. Any Exception is caught and printed, and the method
 * returns its preset default, so a failed call looks the same as a genuine false, null or zero
 * reply. The class keeps no state besides the inherited listener and enforces no order among
 * register, start, process and stop calls.
 */
package com.elraro.tv.api.dvbc;

import static com.elraro.tv.define.SkyTvCommand.TV_CMD.*;
import static com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvCaType.SKY_CONFIG_CA_NO;
import static com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.framework.plugin.interfaces.ICAView.CaViewType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvCaType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvChannelType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvSubTitle;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.ModulationMode;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundTrace;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SwitchChannelType;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class SkyTvDVBCApi extends SkyTvApi {

	/**
	 * The listener is handed to SkyTvApi and is the first argument of every execCommand call in
	 * this class, so all commands here go out through that same connector listener.
	 */
	public SkyTvDVBCApi(SkyCmdConnectorListener listener) {
		super(listener);
	}

	/**
	 * Register and unregister methods only send their command; the Boolean reply says whether the
	 * remote side accepted it, and repeated registrations are passed through with no local
	 * bookkeeping.
	 */
	public boolean registerAutoSearchListener() {
		boolean ret = false;
		try {
			// The enum constant's string form is mapped to the remote command name; this command
			// has no argument, so null is sent as the payload.
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_REGISTER_AUTOSEARCH_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			// Assigning the decoded Boolean to a primitive unboxes it; if the decoder yields null,
			// the NullPointerException is caught below and the method returns false.
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean unregisterAutoSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_UNREGISTER_AUTOSEARCH_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Starts the automatic search on the remote side; results are not returned here, only whether
	 * the start request was accepted.
	 */
	public boolean startDVBCAutoSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_START_AUTOSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends the stop command whether or not a search is running, since no running state is tracked
	 * locally.
	 */
	public boolean stopDVBCAutoSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_STOP_AUTOSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean registerManualSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_REGISTER_MANUALSEARCH_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean unregisterManualSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_UNREGISTER_MANUALSEARCH_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends the four search settings as one serialized DVBCApiParamsProcessManualSearch; nothing
	 * is checked here, so a start frequency above the end frequency, or a zero rate, reaches the
	 * remote side unchanged.
	 */
	public boolean startDVBCManualSearch(int startFrequency, int endFrequency, int rate, int type) {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_START_MANUALSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// Building the parameter object inside the try means a failure in its constructor or
			// serialization also ends in false.
			DVBCApiParamsProcessManualSearch paramas = new DVBCApiParamsProcessManualSearch(startFrequency,
					endFrequency, rate, type);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(paramas));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Carries no arguments, so it acts on whatever manual search the remote side holds; this class
	 * does not check that startDVBCManualSearch succeeded first.
	 */
	public boolean processDVBCManualSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_PROCESS_MANUALSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Stops the manual search with the same no-payload pattern; a false result may mean either
	 * refusal or a transport failure.
	 */
	public boolean stopDVBCManualSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_STOP_MANUALSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The NIT search has its own register and unregister pair, separate from the auto and manual
	 * search listeners.
	 */
	public boolean registerNitSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_REGISTER_NITSEARCH_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean unregisterNitSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_UNREGISTER_NITSEARCH_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Unlike the manual variant, the start request carries a default-constructed
	 * DVBCApiParamsProcessNitSearch, so callers cannot choose any search parameters.
	 */
	public boolean startDVBCNitSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_START_NITSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			DVBCApiParamsProcessNitSearch paramas = new DVBCApiParamsProcessNitSearch();
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(paramas));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Advances the NIT search with no payload, mirroring processDVBCManualSearch.
	 */
	public boolean processDVBCNitSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_PROCESS_NITSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean stopDVBCNitSearch() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_STOP_NITSEARCH.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Uses the CA message register command; its counterpart below must be called with the matching
	 * unregister constant to undo it.
	 */
	public boolean registerCAMessageSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_REGISTER_CAMESSAGE_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean unregisterCAMessageSearchListener() {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_UNREGISTER_CAMESSAGE_LISTENER.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get CA operator list
	 */
	public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> location) {
		// Stays null when the call or decoding fails, so callers must check for null rather than
		// for an empty list.
		List<DVBCApiParamsDtvRegionInfo> ret = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CAOPERATORLIST.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// The whole list of location strings is serialized as the single payload.
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(location));
			// The decoder is given only the element class and its result is cast to a raw List, so
			// no element check happens here; the element type depends on what the decoder built.
			ret = (List) SkyTvUtils.toObject(b, DVBCApiParamsDtvRegionInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * set current CA operator
	 */
	public boolean setCaOperator(int index) {
		// The index is serialized as-is; nothing here checks it against the size of the list from
		// getCaOperatorList.
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_CAOPERATOR.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(index));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get current volume compensation
	 */
	public int getCurrentVolumeCompensation() {
		// Returns 0 on any failure, which cannot be told apart from a real compensation of zero.
		int ret = 0;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CURRENT_VOLUME_COMPENSATION.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			// Unlike the other getters, this reply is read as text: the bytes become a String in
			// the platform default charset and are parsed, so the characters "12" give 12, while a
			// non-numeric or null reply throws and leaves 0.
			ret = Integer.valueOf(new String(b));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * set current volume compensation
	 */
	public boolean setVolumeCompensation(int value) {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_VOLUME_COMPENSATION.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// The int is serialized with SkyTvUtils.toBytes, while the getter above reads its
			// reply as decimal text, so the two directions use different encodings.
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(value));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get the supported sound type
	 */
	public SoundType[] getSupportSoundTypes() {

		// Stays null on failure; on success the array is exactly what the decoder produced.
		SoundType[] soundTypes = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_SUPPORT_SOUND_TYPES.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			soundTypes = SkyTvUtils.toObject(b, SoundType[].class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soundTypes;
	}

	/**
	 * get current sound type
	 * 
	 * @return the current soundtype
	 */
	public SoundType getCurrentSoundType() {
		// Null signals failure; callers should not treat it as a valid sound type.
		SoundType soundType = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CURRENT_SOUNDTYPE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			soundType = SkyTvUtils.toObject(b, SoundType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soundType;
	}

	/**
	 * set current sound type
	 * 
	 * @return boolean
	 */
	public boolean setSoundType(SoundType soundtype) {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_SOUNDTYPE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// The enum value itself is serialized as the payload.
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(soundtype));
			ret = SkyTvUtils.toObject(b, Boolean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends the chosen track selection serialized; the result is only the remote acceptance flag.
	 */
	public boolean setSoundTrace(SoundTrace soundTrace) {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_SOUNDTRACE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(soundTrace));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	public SoundTrace getCurrentSoundTrace() {
		// Returns null on failure.
		SoundTrace soundTrace = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CURRENT_SOUNDTRACE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			soundTrace = SkyTvUtils.toObject(b, SoundTrace.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soundTrace;
	}

	public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {

		// Null on failure; on success the raw List cast below leaves the element type to the
		// decoder.
		List<DVBCApiParamsDtvSoundTrack> ret = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_SUPPORT_SOUNDTRACES.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = (List) SkyTvUtils.toObject(b, DVBCApiParamsDtvSoundTrack.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get dvbc subtitle type
	 */
	public List<DtvSubTitle> getSubtitleType() {
		// Starts as an empty list, so a failure before the assignment returns empty rather than
		// null; a successful call replaces it with whatever the decoder returns, null included.
		List<DtvSubTitle> value = new ArrayList<DtvSubTitle>();
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_SUBTITLE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			// Decoding with List.class gives the decoder no element type, so the DtvSubTitle
			// element type is not enforced at this point.
			value = SkyTvUtils.toObject(b, List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * get current subtitle type
	 */
	public DtvSubTitle getCurSubtitleType() {
		// Null on failure.
		DtvSubTitle type = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CURSUBTITLE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			type = SkyTvUtils.toObject(b, DtvSubTitle.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * set current subtitle type
	 */
	public boolean setSubtitleType(DtvSubTitle type) {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_SUBTITLE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// The subtitle enum is serialized as the payload; the reply is decoded as the
			// acceptance flag.
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(type));
			ret = SkyTvUtils.toObject(b, Boolean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get dvb frequency
	 */
	public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
		// Returns the same parameter type that setDtvFrequency sends, or null on failure.
		DVBCApiParamsDtvFrequencySetting value = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_FREQUENCY.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			value = SkyTvUtils.toObject(b, DVBCApiParamsDtvFrequencySetting.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * set dvb frequency
	 */
	public boolean setDtvFrequency(String mainFrequency, String demandFrequency, String loaderFrequency, String rate,
			ModulationMode mode) {
		boolean ret = false;
		try {
			// Frequencies and rate travel as strings inside one DVBCApiParamsDtvFrequencySetting,
			// so their format is not checked here; the object is built inside the try, so a
			// constructor failure also ends in false.
			DVBCApiParamsDtvFrequencySetting freqInfo = new DVBCApiParamsDtvFrequencySetting(mainFrequency,
					demandFrequency, loaderFrequency, rate, mode);
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_FREQUENCY.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(freqInfo));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get DVB mail list
	 */
	public List<DVBCApiParamsDtvMailContext> getMailList() {
		// Null on failure; the raw List cast leaves element types to the decoder.
		List<DVBCApiParamsDtvMailContext> list = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_MAILLIST.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			list = (List) SkyTvUtils.toObject(b, DVBCApiParamsDtvMailContext.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * get DVB mail context
	 */
	public String getMailContext(int index) {
		// The index is sent unchecked and the reply is decoded as a String; null means the call or
		// decoding failed.
		String value = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_MAILCONTEXT.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(index));
			value = SkyTvUtils.toObject(b, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * delete all mail
	 */
	public boolean deleteAllMail(){
		// Sends no argument; a false result covers both refusal and failure.
		boolean value = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_DELETE_ALLMAIL.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			value = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * delete the mail at the given index
	 */
	public boolean deleteMail(int index) {
		// The index is serialized as-is; how indexes shift after a deletion is decided on the
		// remote side, not here.
		boolean value = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_DELETE_MAIL.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(index));
			value = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * set the mode for switching channels up and down
	 */
	public boolean setSwitchChannelMode(SwitchChannelType type) {

		// The enum value is serialized as the payload.
		boolean value = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_SWITCH_CHANNELMODE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(type));
			value = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * get the mode for switching channels up and down
	 */
	public SwitchChannelType getSwitchChannelMode() {
		// Null on failure, so callers need a fallback mode.
		SwitchChannelType value = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_SWITCH_CHANNELMODE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			value = SkyTvUtils.toObject(b, SwitchChannelType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * show digital dvbc info
	 */
	public boolean showDigitalDvbcInfo() {
		// Unlike showDvbcServiceMenu, this show command decodes its reply into a success flag.
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SHOW_DIGITAL_DTVINFO.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * get current dtv info
	 */
	public DVBCApiParamsDtvInfo getDtvInfo(){
		// Null on failure.
		DVBCApiParamsDtvInfo value = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_INFO.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			value = SkyTvUtils.toObject(b, DVBCApiParamsDtvInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * get channel digital info
	 */
	public DVBCApiParamsDtvChannelInfo getDtvChannelInfo() {
		// Null on failure.
		DVBCApiParamsDtvChannelInfo value = null;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CHANNELINFO.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			value = SkyTvUtils.toObject(b, DVBCApiParamsDtvChannelInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * set dvb player state
	 */
	public boolean setDtvPlayerState(DtvChannelType value) {
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_PLAYER_STATE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// The channel type enum is serialized as the payload.
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(value));
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get dvb player state
	 */
	public DtvChannelType getDtvPlayerState() {
		// Defaults to DTV_CHANNEL_TYPE_TV, so a failed call reports TV; a decoder returning null
		// replaces that default with null.
		DtvChannelType state = DTV_CHANNEL_TYPE_TV;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_PLAYER_STATE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			state = SkyTvUtils.toObject(b, DtvChannelType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * get card basic info
	 */
	public String getCardBasicInfo() {
		// Starts as the empty string, so a failure before decoding yields "" instead of null; a
		// successful call returns the decoded String.
		String card_basic_info = "";
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CARDBASICINFO.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			card_basic_info = SkyTvUtils.toObject(b, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return card_basic_info;
	}
	
	/**
	 * get the status of insert card or not
	 */
	public boolean isInsertCaCard() {
		// False stands for both "no card inserted" and "the query failed".
		boolean state = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_INSERTCARD_STATUS.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			state = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * get current ca type
	 */
	public DtvCaType getCurCaType() {
		// Defaults to SKY_CONFIG_CA_NO, so a failed query looks the same as a receiver with no CA
		// configured.
		DtvCaType value = SKY_CONFIG_CA_NO;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_CURCATYPE.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			value = SkyTvUtils.toObject(b, DtvCaType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * show dvbc service menu
	 */
	public void showDvbcServiceMenu() {
		// The reply bytes are discarded, so the caller gets no success signal; failures are only
		// printed.
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SHOW_SERVICE_MENU.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			SkyApplication.getApplication().execCommand(listener, uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show CA Setting Main Menu
	 */
	public boolean showCaSetting() {
		// Unlike the other show methods that return void, this one decodes the reply into a
		// success flag.
		boolean ret = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SHOW_CASETTING_MAINMENU.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, null);
			ret = SkyTvUtils.toObject(b, Boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The command constant carries GET in its name, but the reply is discarded and nothing is
	 * returned.
	 */
	public void showIrdetoProgramInfo() {
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_IRDETO_PROGRAMINFO.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			SkyApplication.getApplication().execCommand(listener, uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same fire-and-forget pattern: the reply is ignored and exceptions are only printed.
	 */
	public void showIrdetoLoadOInfo() {
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_IRDETO_LOADINFO.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			SkyApplication.getApplication().execCommand(listener, uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * show digital ca menu
	 */
	public void showDigitalCaMenu(CaViewType showedView) {
		// The requested view type is serialized as the payload; the reply is ignored.
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_DIGITAL_CAMENU.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(showedView));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends both the CA view type and the active flag in one DVBCApiParamsCASettingSubMenu; no
	 * result is reported.
	 */
	public void showCaSettingSubMenu(CaViewType caType, boolean isActive) {
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SHOW_CASETTING_SUBMENU.toString());
			DVBCApiParamsCASettingSubMenu paramas = new DVBCApiParamsCASettingSubMenu(caType, isActive);
			SkyCmdURI uri = new SkyCmdURI(act);
			SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(paramas));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set skip channel state
	 */
	public boolean setSkipChannel(Channel channel, boolean state) {
		
		// The parameter object is built before the command string, still inside the try, so a
		// failure in either step returns false.
		boolean value = false;
		try {
			// Channel and skip flag are bundled into one DVBCApiParamsSetSkipChannel.
			DVBCApiParamsSetSkipChannel paramas = new DVBCApiParamsSetSkipChannel(channel, state);
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_SET_SKIPCHANNEL.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(paramas));
			value = SkyTvUtils.toObject(b, Boolean.class);        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * get channel is skip or not
	 */
	public boolean getSkipChannel(Channel channel) {

		// Returns false on failure, which reads the same as "not skipped".
		boolean value = false;
		try {
			String act = SkyTvCommand.getCmd(TV_CMD_DVBC_GET_SKIPCHANNEL.toString());
			SkyCmdURI uri = new SkyCmdURI(act);
			// Unlike setSkipChannel, the Channel itself is serialized directly as the payload,
			// with no wrapper object.
			byte[] b = SkyApplication.getApplication().execCommand(listener, uri, SkyTvUtils.toBytes(channel));
			value = SkyTvUtils.toObject(b, Boolean.class);        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
