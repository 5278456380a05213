/*
 * evalString only records the script and returns 1, while cocos2d-x's native evalString runs it.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cocos2d-x engine's JavaScript bridge (the engine is not here): there is no
 * script engine, so what the app asks it to run is recorded in evaluated, in order.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String js) {
        evaluated.add(js);
        return 1;
    }
}
