/*
 * Names the DVBC actions used both by SkyTvCAUI.showDVBCUIByType to request a UI and by
 * OnDigitalDVBCListener.onDVBCAction to report an action with an optional extra payload.
 */
package com.elraro.tv.framework.digital.ca;

public class SkyTvCaActionDefine {

    public static enum DVBCActionType
    {
        SKY_TV_DVBC_CA_SET_LAYOUT,
        SKY_TV_DVBC_CA_DESTROY_LAYOUT,
        SKY_TV_DVBC_CA_STAR_SETTING_MENU,
        SKY_TV_DVBC_SHOW_DTVINFO,//展示dtv信息
        SKY_TV_DVBC_GET_SERVICE_STATUS,
        SKY_TV_DVBC_SHOW_SERVICE_MENU,
        SKY_TV_DVBC_SHOW_CA_CARDINFO,
        SKY_TV_DVBC_ON_START_AUTO_SEARCH,
        SKY_TV_DVBC_ON_SWITCH_CHANNEL,
        SKY_TV_DVBC_ON_LOCK_ALLKEYS,
        SKY_TV_DVBC_ON_SWITCH_SOURCE,
        SKY_TV_DVBC_ON_GET_FACTORY_STATUS,//获取工厂状态
        SKY_TV_DVBC_ON_SET_BOOT_SOURCE,//设置开机源
        SKY_TV_DVBC_ON_BACK_PREMENU;//返回之前的菜单
    }


}
