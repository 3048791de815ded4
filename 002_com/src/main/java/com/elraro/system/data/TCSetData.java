/*
 * Serializable base type for the settings a TV logic function hands back.
 */
package com.elraro.system.data;

import java.io.Serializable;

/**
 * Base of the setting values a TV logic function returns.
 */
public class TCSetData implements Serializable {
    private static final long serialVersionUID = 1L;
}
