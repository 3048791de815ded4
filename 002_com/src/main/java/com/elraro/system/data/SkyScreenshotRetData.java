/*
 * Holds the result of a screenshot. Width, height, file path and the triggering event are fixed at
 * construction, while the image format and an offset can be changed later through setters. The
 * fixed serialVersionUID keeps serialized instances readable as long as the field layout stays the
 * same.
 */
package com.elraro.system.data;

import com.elraro.system.define.TCSystemConfigDefs;

import java.io.Serializable;

public class SkyScreenshotRetData implements Serializable {
    private static final long serialVersionUID = 3998009194198938162L;

    /**
     * Starts as JPEG and is returned by getFormat until setImgFormat replaces it.
     */
    private TCSystemConfigDefs.ScreenshotImgFormat format = TCSystemConfigDefs.ScreenshotImgFormat.JPEG;
    private final int width;
    private final int height;
    private final String path;
    private final TCSystemConfigDefs.ScreenshotEvent event;
    /**
     * Starts at 0 unless setOffset is called.
     */
    private int offset = 0;

    public SkyScreenshotRetData(int width, int height, String path, TCSystemConfigDefs.ScreenshotEvent event) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.event = event;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPath () {
        return path;
    }

    public TCSystemConfigDefs.ScreenshotEvent getEvent () {
        return event;
    }

    public TCSystemConfigDefs.ScreenshotImgFormat getFormat () {
        return format;
    }

    public int  getOffset() {
        return  offset;
    }

    /**
     * The setter is named setImgFormat but pairs with getFormat, and a null argument is stored as
     * is.
     */
    public void setImgFormat(TCSystemConfigDefs.ScreenshotImgFormat format) {
        this.format = format;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

}
