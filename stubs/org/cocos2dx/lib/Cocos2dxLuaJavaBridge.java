// Stand-in for the cocos2d-x Lua bridge: with no Lua engine here, each call is printed and
// kept, in order, so that a reader can see what reached Lua.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = new ArrayList<String>();

	private static void record(String call) {
		System.out.println("Lua <- " + call);
		calls.add(call);
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		record("function " + luaFunctionId + " " + value);
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		record("global " + luaFunctionName + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		record("release " + luaFunctionId);
		return 0;
	}
}
