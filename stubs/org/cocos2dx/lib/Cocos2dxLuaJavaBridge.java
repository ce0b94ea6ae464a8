// Stand-in for cocos2d-x's Lua bridge (no Lua VM here): it keeps each call, in order, where it can be read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** Each call as "luaFunctionId=value", oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    /**
     * Runs no Lua and returns 0; cocos2d-x's version calls the Lua function natively.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(luaFunctionId + "=" + value);
        return 0;
    }
}
