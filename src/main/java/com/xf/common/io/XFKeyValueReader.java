/*
 * Flat key=value parser with no sections. A constructor reads an APK asset or a filesystem file
 * line by line into txtMap. getValue returns null for unknown keys, which
 * XFConfigManager.getKeyValueConfig turns into "".
 */
package com.xf.common.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class XFKeyValueReader {
	protected HashMap<String, String> txtMap = new HashMap<String, String>();

	public XFKeyValueReader(Context ctx, String fileName) throws IOException {
		InputStreamReader inputReader = new InputStreamReader(ctx.getAssets().open(fileName)); //android 
		BufferedReader reader = new BufferedReader(inputReader);
		read(reader);
		reader.close();
	}
	
	public XFKeyValueReader(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		read(reader);
		reader.close();
	}
	
	private void read(BufferedReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			parseLine(line);
		}
	}

	private void parseLine(String line) {
		line = line.trim();
		// Each line is trimmed and split at the first '=', with both parts kept untrimmed, so "k =
		// v" stores key "k " and value " v". A later duplicate key overwrites an earlier one.
		if (line.matches(".*=.*")) {
			int i = line.indexOf('=');
			String name = line.substring(0, i);
			String value = line.substring(i + 1);
			txtMap.put(name, value);
		}
	}
	
	public String getValue(String name){
		return txtMap.get(name);
	}
}
