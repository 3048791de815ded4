// Stand-in for the TV maker's SDK class of this name: the value a platform plug-in function takes
// and returns. The built code only passes it along, so it holds nothing.
package com.obbetia.framework.skysdk.plugins;

public class SkyPluginParam {
}
