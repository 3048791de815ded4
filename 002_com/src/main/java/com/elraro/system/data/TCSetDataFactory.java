/*
 * Builds the concrete TCSetData subclass for a config, either from a plugin parameter or from a
 * byte array. Both methods use the same mapping: SKY_CONFIG_RANGE, ENUM, INFO and SWITCH select
 * TCRangeSetData, TCEnumSetData, TCInfoSetData and TCSwitchSetData. Every exception is printed and
 * swallowed, so callers get null on any failure and must check for it.
 */
package com.elraro.system.data;

import com.obbetia.framework.skysdk.plugins.SkyPluginParam;

public class TCSetDataFactory {

    public static TCSetData createSetData(SkyPluginParam data) {
        TCSetData retData = null;
        try {
            // The "type" entry must hold an enum constant name exactly; for example
            // "SKY_CONFIG_ENUM" selects TCEnumSetData, and a missing entry leaves the result null.
            String dataType = data.get("type", String.class);
            if(dataType != null) {
                // valueOf throws IllegalArgumentException for any name that is not a constant
                // (wrong case included), and the catch below turns that into a null result.
                TCSetData.SkyConfigType type = TCSetData.SkyConfigType.valueOf(dataType);
                switch(type) {
                    case SKY_CONFIG_RANGE:
                        retData = new TCRangeSetData(data);
                        break;
    
                    case SKY_CONFIG_ENUM:
                        retData = new TCEnumSetData(data);
                        break;
    
                    case SKY_CONFIG_INFO:
                        retData = new TCInfoSetData(data);
                        break;
    
                    case SKY_CONFIG_SWITCH:
                        retData = new TCSwitchSetData(data);
                        break;
                }
            }
        } catch(Exception e) {
            // This catch also receives failures thrown by the subclass constructors, and retData
            // is still null at that point.
            e.printStackTrace();
        }
        return retData;
    }

    public static TCSetData createSetData(byte[] bytes) {
        TCSetData retData = null;
        try {
            // The type is read from the bytes by TCSetData.getType, and a null type means the
            // bytes carry no recognised config.
            TCSetData.SkyConfigType type = TCSetData.getType(bytes);
            if(type == null) {
                retData = null;
    
            } else {
                // A constant not covered by these four cases falls through and also leaves the
                // result null.
                switch(type) {
                    case SKY_CONFIG_RANGE:
                        retData = new TCRangeSetData(bytes);
                        break;
    
                    case SKY_CONFIG_ENUM:
                        retData = new TCEnumSetData(bytes);
                        break;
    
                    case SKY_CONFIG_INFO:
                        retData = new TCInfoSetData(bytes);
                        break;
    
                    case SKY_CONFIG_SWITCH:
                        retData = new TCSwitchSetData(bytes);
                        break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return retData;
    }
}
