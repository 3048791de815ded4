/*
 * Returns true only when the QUICKSTANDBY_ATVRELEASE_DISABLE property is exactly "true"; a missing
 * property or any other value yields false.
 */
package com.elraro.tv.utils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

public class SkyTvQuickStandbyConfig{
    public static boolean needDisATvRelease(){
        String isATVDisable = SkyGeneralProperties.getProperty( "QUICKSTANDBY_ATVRELEASE_DISABLE" );

        if ( isATVDisable != null && isATVDisable.equals( "true" ) ) {
            return true;
        }
        return false;
    }
}
