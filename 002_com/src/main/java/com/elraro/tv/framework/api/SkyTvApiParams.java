/*
 * Empty serializable base for parameter objects sent as bytes.
 */
package com.elraro.tv.framework.api;

import java.io.Serializable;

/**
 * Base of the parameter objects that travel as serialized bytes.
 */
public class SkyTvApiParams implements Serializable {
	private static final long serialVersionUID = 1L;
}
