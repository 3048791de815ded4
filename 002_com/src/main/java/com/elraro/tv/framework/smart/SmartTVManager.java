/*
 * Singleton that listens for channel-recognition broadcasts and turns each one into a channel. It
 * resolves the recognized id and name to an online EPG channel, binds that channel to the current
 * channel in the current source's EPG manager, notifies the ISmartTV listener and broadcasts a
 * result. It also stores, reads and deletes recognition parameters in SkyTvConfig, under keys
 * built from the source id and the channel index. init must run before any broadcast arrives,
 * because it registers the receiver and sets the context used for replies. A listener must also be
 * set, since recognitions are ignored without one.
 */
package com.elraro.tv.framework.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obbetia.framework.skysdk.util.Base64;
import com.elraro.tv.api.smart.SkyTvSmartListener;
import com.elraro.tv.api.web.WebApi;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.base.SkyTvSourceCache;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.epg.online.OnlineEPG;
import com.elraro.tv.framework.smart.params.RecognizedChannelParams;
import com.elraro.tv.utils.SkyTvConfig;
import com.elraro.tv.utils.SkyTvDebug;
import com.elraro.tv.utils.SkyTvSingleAsyncTask;
import com.elraro.tv.utils.SkyTvUtils;

public class SmartTVManager {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static SmartTVManager instance = new SmartTVManager();
    private ISmartTV listener = null;
    /**
     * The last resolved channel, overwritten by every handled broadcast, including with null when
     * resolution fails. clearCurrentRecognizedChannel resets it.
     */
    private Channel recognizedChannel = null;
    private Context mContext = null;
    /**
     * Key prefix for stored parameters; for source id 7 and channel index 3 the key is REC73.
     */
    private final String RECOGNIZEDKEY = "REC";

    public static SmartTVManager getInstance() {
        return instance;
    }

    private SmartTVManager() {
    }

    // 识别广播
    private BroadcastReceiver smartTvReceiver = new BroadcastReceiver() {

        // onReceive only starts this task with the intent, and all parsing, lookup and reply work
        // happens in run.
        private SkyTvSingleAsyncTask asyncTask = new SkyTvSingleAsyncTask() {

            @Override
            public Object[] run(Object... params) throws InterruptedException {
                Intent intent = (Intent) params[0];
                String action = intent.getAction();
                try {
                    // valueOf throws for an action with no matching constant; the outer catch then
                    // logs it and, if a listener is set, broadcasts result false.
                    switch (SmartTVDefine.SMARTTV_ACTION.valueOf(action)) {
                    case RECOGNIZED_CHANNEL:

                        // The params extra holds a serialized RecognizedChannelParams carrying the
                        // recognized id and name.
                        byte[] b = intent.getByteArrayExtra("params");
                        RecognizedChannelParams recognizedChannelParams = (RecognizedChannelParams) SkyTvUtils
                                .toObject(b, RecognizedChannelParams.class);

                        SkyTvDebug.debug("smart_tv_manager",
                                "SMARTTV_ACTION_RECOGNIZED_CHANNEL" + "  id:"
                                        + recognizedChannelParams.id + "  name:"
                                        + recognizedChannelParams.name);

                        // Without a listener the recognition is only logged: nothing is resolved,
                        // stored or broadcast.
                        if (listener != null) {

                            recognizedChannel = getChannel(recognizedChannelParams);
                            Intent result = new Intent(SkyTvSmartListener.ANDROID_SMATR_ACTION);

                            // A failure while binding, for example when no current channel is
                            // available, is only printed, so notification and the result broadcast
                            // still go ahead.
                            try {
                                EPGManager epg = SkyTvSourceCache.getInstance()
                                        .getEpgManager(
                                                SkyTvSourceCache.getInstance()
                                                        .getCurrentSource());

                                if (epg != null) {
                                    epg.addBindChannel(
                                            SkyTvSourceCache.getInstance()
                                                    .getCurrentChannel().id,
                                            recognizedChannel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (recognizedChannel != null) {
                                SkyTvDebug
                                        .debug("smart_tv_manager",
                                                "SmartTVManager recognizedChannel is not null:"
                                                        + recognizedChannel.name
                                                        + "  id:"
                                                        + recognizedChannel.id);

                                // Parameters are saved only when the current source is flagged
                                // bRecognizedSource, and they are saved under the current channel
                                // rather than the recognized one.
                                if (SkyTvSourceCache.getInstance()
                                        .getCurrentSource().bRecognizedSource) {
                                    // 存储一些识别参数
                                    saveRecognizedChannel(SkyTvSourceCache
                                            .getInstance().getCurrentChannel(),
                                            recognizedChannelParams);
                                }

                                listener.onChannelRecognized(recognizedChannel);

                                // On success the reply carries the serialized channel together
                                // with result true; on failure it carries only result false.
                                result.putExtra("channel",
                                        SkyTvUtils.toBytes(recognizedChannel));
                                result.putExtra("result", true);
                            } else {
                                result.putExtra("result", false);
                            }

                            // Uses the context stored by init, so a broadcast handled before init
                            // has run cannot be answered.
                            mContext.sendBroadcast(result);
                        }
                        break;

                    default:
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        mContext.sendBroadcast(new Intent(SkyTvSmartListener.ANDROID_SMATR_ACTION).putExtra("result", false));
                    }
                }
                return null;
            }

            @Override
            public void done(Object... params) throws InterruptedException {

            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            asyncTask.start(intent);
        }
    };

    /**
     * Registers the receiver once for every SMARTTV_ACTION name, so adding a constant to the enum
     * adds it to the filter automatically.
     */
    public void init(Context context) {
        IntentFilter filterKey = new IntentFilter();
        for (SmartTVDefine.SMARTTV_ACTION action : SmartTVDefine.SMARTTV_ACTION.values()) {
            filterKey.addAction(action.toString());
        }
        context.registerReceiver(smartTvReceiver, filterKey);

        mContext = context;
    }

    public void setListener(ISmartTV listener) {
        this.listener = listener;
    }

    /**
     * WebApi maps the recognized id and name to a bind channel id; a null or empty id yields null,
     * and otherwise the channel is fetched from OnlineEPG.
     */
    private Channel getChannel(RecognizedChannelParams params) {
        EPGManager epgManager = SkyTvSourceCache.getInstance().getEpgManager(
                SkyTvSourceCache.getInstance().getCurrentSource());
        String ch_id = WebApi.getBindChannelID(params.id, params.name);
        Channel ch = null;
        if (ch_id != null && !ch_id.equals("")) {
            ch = OnlineEPG.getInstance().getChannel(ch_id);

            SkyTvDebug.debug("smart_tv_manager",
                    "SmartTVManager RecognizedChannel:" + ch.name + "  id:"
                            + ch.id);
            return ch;
        }

        return ch;
    }

    public void clearCurrentRecognizedChannel() {
        recognizedChannel = null;
    }

    /**
     * 获取最后一次识别到的频道
     */
    public Channel getCurrentRecognizedChannel() {
        return recognizedChannel;
    }

    /**
     * 保存智能频道对应的一些识别参数
     */
    public boolean
            saveRecognizedChannel(Channel channel,
                    RecognizedChannelParams recognizedChannelParams) {
        // Returns false without storing anything when the channel, its source, the source id or
        // the params are missing.
        if (channel == null || channel.source == null
                || channel.source.id == null || recognizedChannelParams == null) {
            return false;
        }

        SkyTvDebug.debug("smart_tv_manager",
                "saveRecognizedChannel channel.index:" + channel.index
                        + "  source:" + channel.source.displayName
                        + " recognizedChannelParams.id:"
                        + recognizedChannelParams.id + "  name:"
                        + recognizedChannelParams.name);
        // The params are serialized and then Base64-encoded, so they can be stored as a text
        // config value.
        String valueStr = Base64.encodeToString(SkyTvUtils
                .toBytes(recognizedChannelParams));
        SkyTvConfig.getInstance().addValue(
                RECOGNIZEDKEY + channel.source.id + channel.index, valueStr);

        getRecognizedChannel(channel);
        return true;
    }

    /**
     * 获取智能频道对应的一些识别参数
     */
    public RecognizedChannelParams getRecognizedChannel(Channel channel) {
        RecognizedChannelParams p = null;
        if (channel == null || channel.source == null
                || channel.source.id == null) {
            return null;
        }

        String valueStr = SkyTvConfig.getInstance().getValue(
                RECOGNIZEDKEY + channel.source.id + channel.index);

        // A missing or whitespace-only value yields null; otherwise the stored text is
        // Base64-decoded and deserialized, reversing saveRecognizedChannel.
        if (valueStr != null && !valueStr.trim().isEmpty()) {
            byte[] b = Base64.decode(valueStr.getBytes());
            p = (RecognizedChannelParams) SkyTvUtils.toObject(b,
                    RecognizedChannelParams.class);

            SkyTvDebug.debug("getRecognizedChannel result id:" + p.id
                    + "  name:" + p.name);
        }

        return p;
    }

    /**
     * 删除智能频道对应的一些识别参数
     */
    public boolean delRecognizedChannel(Channel channel) {
        if (channel == null || channel.source == null
                || channel.source.id == null) {
            return false;
        }
        // Uses the same REC + source id + index key as saveRecognizedChannel and returns whatever
        // delValue reports.
        return SkyTvConfig.getInstance().delValue(
                RECOGNIZEDKEY + channel.source.id + channel.index);
    }

    /**
     * 删除信号源下所有智能频道对应的识别参数
     */
    public boolean delRecognizedChannels(Source source) {
        if (source == null || source.id == null) {
            return false;
        }
        // Passes REC plus the source id, the part that every per-channel key of this source begins
        // with.
        return SkyTvConfig.getInstance().delValueLike(
                RECOGNIZEDKEY + source.id);
    }
}
