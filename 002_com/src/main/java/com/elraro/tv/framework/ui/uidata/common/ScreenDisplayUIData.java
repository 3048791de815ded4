/*
 * Carries what a screen display needs: a display name, a skipped-channel flag, a text colour and
 * an ordered list of info lines, under the screen-display type by default.
 */
package com.elraro.tv.framework.ui.uidata.common;

import android.graphics.Color;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

import java.util.ArrayList;
import java.util.List;

public class ScreenDisplayUIData extends TvUIData {
    private static final long serialVersionUID = 9172934677517933587L;

    protected String displayName = null;
    private boolean channelSkipped = false;
    /**
     * Packed ARGB colour int, white unless setColor is called.
     */
    private int color = Color.WHITE;
    protected List<String> infos = new ArrayList<String>();



    public ScreenDisplayUIData() {
        super(TvUIDataTypeDef.TYPE_TV_SCREENDISPLAY);
    }

    /**
     * Lets subclasses reuse these fields under a different type string.
     */
    protected ScreenDisplayUIData(String type) {
        super(type);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void addInfo(String info) {
        this.infos.add(info);
    }

    /**
     * Returns the live list, so edits by the caller change this object; addInfo keeps duplicates
     * and nulls in insertion order.
     */
    public List<String> getInfos() {
        return infos;
    }

    public boolean isChannelSkipped() {
        return channelSkipped;
    }

    public void setChannelSkipped(boolean channelSkipped) {
        this.channelSkipped = channelSkipped;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
