/*
 * Checks, under Robolectric with the fresh singletons SdkTestBase sets up, how XFConfigManager
 * reads the packaged config and what the Lua bridges hand out from it. It also checks the parsing
 * and rewrite rules of XFIniReader and XFKeyValueReader on temp files, and that a config with an
 * empty XF_SDK and no interval still loads. Config state lives in the XFConfigManager singleton,
 * so destroy() comes before any load that must start from scratch.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.xf.common.io.XFIniReader;
import com.xf.common.io.XFKeyValueReader;
import com.xf.luaJava.XFConfigLuaJavaBridge;
import com.xf.luaJava.XFLuaJavaThreadSafer;
import com.xf.luaJava.XFSdkLuaJavaBridge;
import com.xf.Plugins.sdk.XFSdkDelegate;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.SdkTestBase;

public class XFConfigTest extends SdkTestBase {
	/**
	 * Writes the text as UTF-8 to a new temp file that is removed when the JVM exits, so each
	 * parsing case gets its own file.
	 */
	private static File write(String text) throws Exception {
		File f = File.createTempFile("xfconfig", ".ini");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void configForLua() {
		Context ctx = RuntimeEnvironment.getApplication();
		XFConfigManager.getInstance().loadConfig(ctx);
		assertEquals("3737", XFConfigLuaJavaBridge.getChannelID());
		assertEquals("1", XFConfigLuaJavaBridge.getPackageType());
		assertEquals("LT_DEFAULT", XFConfigLuaJavaBridge.getLoginType());
		assertEquals("30", XFConfigManager.getInstance().getInterval());
		assertEquals("1001", XFConfigLuaJavaBridge.getAssetsKeyValueConfig("m3737Config.txt", "gid"));
		// A missing key and a missing asset file both give the empty string, not null.
		assertEquals("", XFConfigLuaJavaBridge.getAssetsKeyValueConfig("m3737Config.txt", "nokey"));
		assertEquals("", XFConfigLuaJavaBridge.getAssetsKeyValueConfig("nofile.txt", "gid"));
		// Before any setFrame the frame reads as the four-letter string "null", not a null
		// reference.
		assertEquals("null", XFConfigManager.getInstance().getFrame());
		XFConfigLuaJavaBridge.setFrame("1234");
		assertEquals("1234", XFConfigManager.getInstance().getFrame());
		// The frame set through the bridge survives destroy() and a fresh loadConfig.
		XFConfigManager.destroy();
		XFConfigManager.getInstance().loadConfig(ctx);
		assertEquals("1234", XFConfigManager.getInstance().getFrame());
		// After destroy() with no load, the interval falls back to "60" instead of the config's
		// "30".
		XFConfigManager.destroy();
		assertEquals("60", XFConfigManager.getInstance().getInterval());
	}

	@Test
	public void iniEditAndParsingRules() throws Exception {
		// Covers a line before any section, a value holding '=', a line padded with spaces, a line
		// with no '=', and a section name containing ']'.
		File f = write("pre=1\n[S]\nk=a=b\n  k2 = v  \nnoeq\n[a]b]\nx=1\n");
		XFIniReader r = new XFIniReader(f.getPath());
		assertEquals("a=b", r.getValue("S", "k"));
		// Only the line's ends are trimmed, so "  k2 = v  " gives key "k2 " and value " v". The
		// bare key k2 is then absent and gives null, while an absent section (T) gives "".
		assertEquals(" v", r.getValue("S", "k2 "));
		assertNull(r.getValue("S", "k2"));
		// Only the outer brackets are stripped, so [a]b] names section a]b.
		assertEquals("1", r.getValue("a]b", "x"));
		assertEquals("", r.getValue("T", "k"));
		// changeValue rewrites the file. The reread shows the other entries kept, but the line
		// before the first section is gone.
		r.changeValue(f.getPath(), "S", "k", "new");
		r = new XFIniReader(f.getPath());
		assertEquals("new", r.getValue("S", "k"));
		assertEquals(" v", r.getValue("S", "k2 "));
		assertEquals("1", r.getValue("a]b", "x"));
		assertFalse(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("pre"));
		// The key-value reader also splits at the first '=' and trims only line ends. A line
		// without '=' adds no key, and a repeated key keeps its last value.
		XFKeyValueReader kv = new XFKeyValueReader(write("a=b=c\n k = v \nnoeq\nd=1\nd=2\n").getPath());
		assertEquals("b=c", kv.getValue("a"));
		assertEquals(" v", kv.getValue("k "));
		assertNull(kv.getValue("k"));
		assertNull(kv.getValue("noeq"));
		assertEquals("2", kv.getValue("d"));
	}

	@Test
	public void emptySdkPluginKeepsOldDelegateAndIntervalDefaults() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// a config whose XF_SDK is empty and which has no interval
		XFConfigManager.destroy();
		// The reader is put into the private mIniReader field of a fresh instance ahead of
		// loadConfig. The load then sees a Plugin section with an empty XF_SDK and an Interval
		// section with no keys.
		Field reader = XFConfigManager.class.getDeclaredField("mIniReader");
		reader.setAccessible(true);
		reader.set(XFConfigManager.getInstance(), new XFIniReader(write("[Plugin]\nXF_SDK=\n[Interval]\n").getPath()));
		XFConfigManager.getInstance().loadConfig(RuntimeEnvironment.getApplication());
		// With no interval key, the default "60" holds.
		assertEquals("60", XFConfigManager.getInstance().getInterval());
		List<String> seen = new ArrayList<>();
		// The proxy delegate records the name of every method invoked on it.
		XFLuaJavaThreadSafer.getInstance().setXFSdkDelegate((XFSdkDelegate) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { XFSdkDelegate.class }, (p, m, a) -> seen.add(m.getName())));
		XFSdkLuaJavaBridge.SendLogoutMessage(1);
		// The Lua bridge stub records "release 1" when function id 1 is released, which marks the
		// logout message as handled. Only after that can the empty list show that no delegate
		// method was reached.
		await(() -> Cocos2dxLuaJavaBridge.calls.contains("release 1"));
		assertEquals(0, seen.size());
	}
}
