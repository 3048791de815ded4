/*
 * Contract for a pluggable CA user interface: the host gives it a parent view to draw into, asks
 * it to show menus or info, and receives DVBC actions back through a registered listener.
 */
package com.elraro.tv.framework.digital.ca;

import android.view.View;

public interface SkyTvCAUI {

    public boolean setCALayout(View parentView);//设置布局，以便ca模块添加显示新的UI 如CA卡升级提示等
    public boolean destroyCALayout();
    public boolean startCASetting();

    public boolean setOnDigitalDVBCListener(OnDigitalDVBCListener onDigitalDVBCListener);



    public boolean getDVBCServiceStatus();

    public boolean showDVBCServiceMenu();

    public boolean showDvbcInfo();

    /**
     * The action type picks which UI is shown.
     */
    public boolean showDVBCUIByType(SkyTvCaActionDefine.DVBCActionType type);

    public static interface OnDigitalDVBCListener {
        /**
         * @return 是否有事件需要处理
         */
        public boolean onDVBCAction(SkyTvCaActionDefine.DVBCActionType action, Object extra);
    }
}
