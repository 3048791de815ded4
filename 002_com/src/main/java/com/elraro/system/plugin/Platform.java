/*
 * Top-level module that aggregates other modules. Registering a module copies its handlers into
 * the platform's own functionList, so getConfig and setConfig on the platform reach every
 * registered module's functions. The module is also stored under its type name and given this
 * platform as its parent. The platform is its own parent. getConfigNames expands a comma-separated
 * set string into the config names of the listed modules.
 */
package com.elraro.system.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Platform extends Modual {
    protected String model = null;
    protected HashMap<String, Modual> modualList = new HashMap<String, Modual>();

    public Platform(String modelName, String typeName, Context c) {
        super(c);
        this.model = modelName;
        this.setType(typeName);
        this.setPlatform(this);
    }

    public String getModelName() {
        return model;
    }

    protected void regModual(Modual modual) {
        // Handlers are copied at registration time. Functions the module adds later are not
        // visible through the platform, and a name already present is overwritten by the later
        // module.
        HashMap<String, ModualFunction> map = modual.getList();
        Iterator<Map.Entry<String, ModualFunction>> iter = map.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, ModualFunction> entry = iter.next();
            functionList.put(entry.getKey(), entry.getValue());
        }
        // Keyed by type name, so a second module with the same type replaces the first in
        // modualList.
        modualList.put(modual.getTypeName(), modual);
        modual.setPlatform(this);
    }


    protected void removeModual(String type) {
        // Only the module entry is removed; the handlers copied by regModual stay in functionList
        // and remain callable.
        modualList.remove(type);
    }

    // 获取配置集合对应的所有配置名
    public ArrayList<String> getConfigNames(String configSet) {
        ArrayList<String> retData = new ArrayList<String>();
        // The text before the first comma is a prefix and is always dropped. "SHOWUI,A,B" gives
        // showUI true with names A and B, while "X,A" gives false with A. With no comma, indexOf
        // returns -1, so the whole string is used as names. A null configSet throws
        // NullPointerException.
        boolean showUI = configSet.startsWith("SHOWUI");
        String configNames = configSet.substring(configSet.indexOf(',') + 1);

        String[] configs = configNames.split(",");
        for(int i = 0; i < configs.length; i++) {
            // Type names with no registered module are skipped silently.
            Modual modual = modualList.get(configs[i]);
            if(modual != null) {
                if(showUI) {
                    // UI names keep their registration order, but names from the HashMap below
                    // come out in no fixed order.
                    for(int j = 0; j < modual.getUiList().size(); j++) {
                        retData.add(modual.getUiList().get(j));
                    }
                } else {
                    HashMap<String, ModualFunction> map = modual.getList();
                    Iterator<Map.Entry<String, ModualFunction>> iter = map.entrySet().iterator();
                    while(iter.hasNext()) {
                        Map.Entry<String, ModualFunction> entry = iter.next();
                        retData.add(entry.getKey());
                    }
                }
            }
        }
        return retData;
    }
    
}
