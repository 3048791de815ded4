package com.elraro.tv.framework.ui.uidata.epg;

/**
 * Base of the EPG list items.
 */
public class SkyEPGListItemDataBase {
}
