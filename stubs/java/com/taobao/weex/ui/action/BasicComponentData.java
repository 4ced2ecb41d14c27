// Stand-in for Weex's component description (com.taobao.weex.ui.action.BasicComponentData) that the uni-app host
// hands to a component's constructor.
package com.taobao.weex.ui.action;

public class BasicComponentData {

    public BasicComponentData(String ref, String componentType, String parentRef) {
    }
}
