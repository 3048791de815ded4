/*
 * Abstract base for IApkHandleFactoryEvent handlers that names a package and class and, by
 * default, returns false from onKeyDown for every key.
 */
package com.elraro.tv.badlogic;

import com.elraro.tv.badlogic.interfaces.IApkHandleFactoryEvent;

/**
 * 此类用于deal factoryevent
 * 
 */
public abstract class ApkHandleFactoryEvent implements IApkHandleFactoryEvent {

	public static final String PKG_NAME = "com.elraro.tv.badlogic.factoryevent";
	public static final String CLASS_NAME = PKG_NAME + ".FactoryEvent";

	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
	}

}
