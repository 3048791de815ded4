/*
 * Saves, lists, clears and plays a user's favourite TV channels through the user service reached
 * via ExternalApi. A channel is stored as a MemberInfo. Its type is a collect type derived from
 * its source, and its extra map holds the channel id, the name and a "sourceName@index" source
 * key. Reading a favourite back rebuilds a bare Channel from those values and swaps it for the
 * matching instance in the EPG channel list; favourites with no match are dropped. Only DVBC and
 * DTMB sources get their own collect type, and every other source shares MEDIA_NOT_DEFINED.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import android.util.Log;

import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.user.data.MemberInfo;
import com.elraro.user.data.MemberInfoList;

import java.util.ArrayList;
import java.util.List;

public class UserCollectManager {

    /**
     * Collect categories under which favourites are filed; the enum constant's text is the type
     * string sent to the user service.
     */
    public enum SkyTvCollectType {
        MEDIA_DVBC,
        MEDIA_DTMB,
        MEDIA_NOT_DEFINED
    }

    private static UserCollectManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * class keeps no other state.
     */
    public static UserCollectManager getInstance() {
        if (instance == null) {
            instance = new UserCollectManager();
        }
        return instance;
    }

    /**
     * 收藏频道
     * @param channel
     * @param collectType
     */
    public void collectChannel(Channel channel, SkyTvCollectType collectType) {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.icon = channel.icon;
        memberInfo.name = channel.name;
        memberInfo.type = collectType.toString();
        // The uri joins the collect type text and the channel name with no separator, so a DVBC
        // channel named News gets the uri "MEDIA_DVBCNews".
        memberInfo.uri = collectType.toString() + channel.name;
        memberInfo.extra.put("id", channel.id);
        memberInfo.extra.put("name", channel.name);
        // The source key is the source-name enum text, an '@' and the source index, so DVBC with
        // index 1 gives "DVBC@1" if the enum prints as DVBC. Both memberInfo2Channel overloads
        // rebuild this same form, so a change here must be matched there.
        memberInfo.extra.put("source", channel.source.getSourceNameEnum().toString() + "@" + channel.source.index);

        ExternalApi.getInstance().userApi.addCollect(memberInfo);
    }

    /**
     * Rebuilds a bare Channel from a stored collection entry, taking the name from its title. The
     * rsPath must have at least three '/'-separated parts, otherwise indexing into the split array
     * throws.
     */
    private Channel memberInfo2Channel(CollectionDomain memberInfo) {
        // rsPath: id/sourceName/sourceIndex
        String[] text = memberInfo.getRsPath().split("/");
        String id = text[0];
        String name = memberInfo.getTitle();
        // Parts two and three are joined again with '@', so the rsPath "12/DVBC/1" gives id "12"
        // and source key "DVBC@1", the form collectChannel writes.
        Source source = Source.getSourceByName(text[1] + "@" + text[2]);
        Channel channel = new Channel(id, name);
        channel.source = source;
        return channel;
    }

    /**
     * Reads back the id, name and source key that collectChannel put into the extra map; the casts
     * assume those entries are Strings.
     */
    private Channel memberInfo2Channel(MemberInfo memberInfo) {
        String id = (String) memberInfo.extra.get("id");
        String name = (String) memberInfo.extra.get("name");
        Source source = Source.getSourceByName((String)memberInfo.extra.get("source"));
        Channel channel = new Channel(id, name);
        channel.source = source;
        return channel;
    }

    /**
     * 查询收藏频道列表
     * @param source
     * @return
     */
    public List<Channel> getCollectList(Source source) {
        // A null source returns null, not an empty list, so callers must check for both.
        if (null == source) {
            return null;
        } else {
            SkyTvCollectType collectType = getTypeFromSource(source);
            List<Channel> channelList = new ArrayList<Channel>();
            // Any exception while fetching or converting, such as a short rsPath, is printed, and
            // the channels gathered up to that point are returned.
            try {
                MemberInfoList memberInfoList = ExternalApi.getInstance().userApi.getCollect(collectType.toString(), 0, -1);
                for (CollectionDomain memberInfo : memberInfoList.curPage) {
                    Channel channel = memberInfo2Channel(memberInfo);
                    channel = getActualChannel(channel);
                    // Several sources can share MEDIA_NOT_DEFINED, so the source check keeps only
                    // favourites of the requested source. A favourite missing from the current EPG
                    // list resolves to null and is skipped.
                    if (null!= channel && channel.source.equals(source)) {
                        channelList.add(channel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelList;
        }
    }

    /**
     * 清空收藏的频道列表
     */
    public void clearCollectList(Source source) {
        // The request carries only the collect type, not the source itself, so sources that map to
        // the same type share what gets cleared.
        if (null != source) {
            SkyTvCollectType collectType = getTypeFromSource(source);
            ExternalApi.getInstance().userApi.clearCollect(collectType.toString());
        }
    }

    /**
     * 播放用户选择的某一频道收藏
     * @param memberInfo
     * @return
     */
    public boolean playCollectChannel(MemberInfo memberInfo) {
        // Resolves the chosen favourite against the current EPG channel list. It returns false and
        // switches nothing when no channel matches.
        Channel channel = memberInfo2Channel(memberInfo);
        channel = getActualChannel(channel);
        if(null == channel) {
            return false;
        } else {
            ExternalApi.getInstance().systemApi.switchChannel(channel);
            return true;
        }
    }

    /**
     * Returns the first channel in the EPG list for that source that equals the given one, or null
     * when none does. Callers get the list's own instance, not the bare rebuilt copy.
     */
    private Channel getActualChannel(Channel channel) {
        Channel actualChannel = null;
        List<Channel> channelList = ExternalApi.getInstance().epgApi.getChannelList(channel.source);

        for (Channel temp : channelList) {
            if (temp.equals(channel)) {
                actualChannel = temp;
                break;
            }
        }
        return actualChannel;
    }

    private SkyTvCollectType getTypeFromSource(Source source) {
        // Starts at MEDIA_NOT_DEFINED, so a null source and every enum value except DVBC and DTMB
        // keep that type, including values that reach the default branch.
        SkyTvCollectType typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
        if (null != source) {
            Source.SOURCE_NAME_ENUM srcNameEnum = source.getSourceNameEnum();
            Log.d("lwr", "getTypeFromSource srcNameEnum:" + srcNameEnum);
            switch (srcNameEnum) {
                case ATV:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                case DVBC:
                    typeTemp = SkyTvCollectType.MEDIA_DVBC;
                    break;
                case DTMB:
                    typeTemp = SkyTvCollectType.MEDIA_DTMB;
                    break;
                case HDMI:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                case AV:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                case YUV:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                case VGA:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                case REMEMBER:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                case IPLIVE:
                    typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
                    break;
                default:
                    break;
            }
        }
        return typeTemp;
    }
}
