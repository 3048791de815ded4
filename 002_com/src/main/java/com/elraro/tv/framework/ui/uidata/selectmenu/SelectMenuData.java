/*
 * UI data object for a selection menu. It carries an ordered list of SelectMenuItem entries and
 * the channel type the menu belongs to. The no-argument constructor tags it with the TV
 * select-menu data type, while the String constructor lets the caller choose the type.
 */
package com.elraro.tv.framework.ui.uidata.selectmenu;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

import java.util.ArrayList;

public class SelectMenuData extends TvUIData {
    private static final long serialVersionUID = 1000L;

    public enum SELECTMENU_CMD {
        ATV_AUTO_SEARCH,
        ATV_MANUAL_SEARCH,
        ATV_COLORSYSTEM,
        ATV_SOUNDSYSTEM,

        DVBC_AUTO_SEARCH,
        DVBC_MANUAL_SEARCH,
        DVBC_FRE_SETTING,

        DTMB_AUTO_SEARCH,
        DTMB_MANUAL_SEARCH,
    }

    //频道类型
    public enum CHANNEL {
        ATV, DTMB, DTV;
    }

    /**
     * Stays DTV until setChannelType is called or the public field is assigned directly.
     */
    public CHANNEL channelType = CHANNEL.DTV;
    public ArrayList<SelectMenuItem> menuList = new ArrayList<SelectMenuItem>();

    public SelectMenuData() {
        super(TvUIDataTypeDef.TYPE_TV_SELECT_MENU);
    }

    public SelectMenuData(String type) {
        super(type);
    }

    /**
     * Appends items in call order; null items are ignored and duplicates are kept.
     */
    public void addData(SelectMenuItem item) {
        if (item != null) {
            menuList.add(item);
        }
    }

    public CHANNEL getChannelType() {
        return channelType;
    }

    public void setChannelType(CHANNEL channelType) {
        this.channelType = channelType;
    }
}
