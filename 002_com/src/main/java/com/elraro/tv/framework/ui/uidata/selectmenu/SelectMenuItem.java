/*
 * Holds one menu entry: a display name, a command string and an optional TCSetData payload,
 * exposed as public fields with plain accessors. The name and command start as empty strings
 * rather than null, and the data starts as null.
 */
package com.elraro.tv.framework.ui.uidata.selectmenu;

import com.elraro.system.data.TCSetData;

public class SelectMenuItem {
    public String itemName = "";
    public String itemCmd = "";
    public TCSetData itemData = null;

    public SelectMenuItem() {

    }

    public SelectMenuItem(String name, String cmd, TCSetData data) {
        itemName = name;
        itemCmd = cmd;
        itemData = data;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCmd() {
        return itemCmd;
    }

    public void setItemCmd(String itemCmd) {
        this.itemCmd = itemCmd;
    }

    public TCSetData getItemData() {
        return itemData;
    }

    public void setItemData(TCSetData itemData) {
        this.itemData = itemData;
    }

}
