/*
 * Serializable base for UI data. type stays null unless the constructor is given one.
 */
package com.elraro.tv.framework.ui.uidata;

import java.io.Serializable;

/**
 * Base of the UI data objects; type names the view that shows them (see TvUIDataTypeDef).
 */
public class TvUIData implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String type = null;

	public TvUIData(String type) {
		this.type = type;
	}
}
