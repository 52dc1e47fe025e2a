/*
 * Registry that maps the Chinese tree labels to BasePane pages. The constructor fills a static
 * map, so pages exist only after a Pages object is created, and creating another one replaces them
 * with new instances.
 */
package com.zalroren.client.controller.server;

import java.util.HashMap;
import java.util.Map;

public class Pages {

    public static final String SAMPLES = "SAMPLES",
            API_DOCS = "API DOCUMENTATION",
            NEW = "NEW!",
            HIGHLIGHTS = "HIGHLIGHTS";

    public static Map<String, BasePane> treePane = new HashMap<>();

    public Pages(){
        treePane.put("基本配置信息",new BaseInfoView("基本配置信息"));
        treePane.put("同步配置",new SyndataView("同步配置"));
        treePane.put("重新绑定",new ReBindView("重新绑定"));
    }

    public static BasePane getTreePane(String name) {
        // An unknown name gives null here, and the refresh call below then throws
        // NullPointerException.
        BasePane basePane = treePane.get(name);
        basePane.refresh();
        return basePane;
    }

    public void parseSamples() {

    }
}
