/*
 * Minimal INI parser. A constructor reads every line from an APK asset or from a filesystem path,
 * then closes the reader. Each "[name]" line starts a Properties object stored under that name.
 * Each later line holding '=' adds a key to the current section. Lookups go through getValue.
 * changeValue edits one key in memory and rewrites all sections to a file path.
 */
package com.xf.common.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取ini配置文件
 */
public class XFIniReader {
	/**
	 * Section name to its keys; only filled during construction unless changeValue is called.
	 */
	protected HashMap<String, Properties> sections = new HashMap<String, Properties>();
	/**
	 * Parse-time cursor: the section that subsequent key lines belong to.
	 */
	private transient String currentSection;
	private transient Properties current;

	public XFIniReader(Context ctx, String fileName) throws IOException {
		InputStreamReader inputReader = new InputStreamReader(ctx.getAssets().open(fileName)); //android 
		BufferedReader reader = new BufferedReader(inputReader);
		read(reader);
		reader.close();
	}
	
	public XFIniReader(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		read(reader);
		reader.close();
	}
	
	protected void read(BufferedReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			parseLine(line);
		}
	}

	protected void parseLine(String line) {
		line = line.trim();
		// After trimming, a line that starts with '[' and ends with ']' opens a section. For
		// example, "[Plugin]" becomes "Plugin". A repeated section name replaces the earlier
		// Properties, so its keys are lost.
		if (line.matches("\\[.*\\]")) {
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			current = new Properties();
			sections.put(currentSection, current);
		} else if (line.matches(".*=.*")) {
			if (current != null) {
				int i = line.indexOf('=');
				String name = line.substring(0, i);
				String value = line.substring(i + 1);
				current.setProperty(name, value);
			}
		}
	}

	/**
	 * A missing section yields "", but a missing key in an existing section yields null.
	 */
	public String getValue(String section, String name) {
		Properties p = sections.get(section);
		if (p == null) {
			return "";
		}
		return p.getProperty(name);
	}
	
	/**
	 * A value for an unknown section is not added, but the file is still rewritten. The output
	 * follows HashMap iteration order, so section and key order from the source is not kept, and
	 * non-key lines such as comments are gone.
	 */
	public void changeValue(String path,String section,String name,String value){
		Properties p = sections.get(section);
		if(p != null){
			p.setProperty(name, value);
			sections.put(section, p);
		}
		
		try {
			// 将所有节与键值对写回文件
			BufferedWriter buffer = new BufferedWriter(new FileWriter(path));
	        for (String sectionName : sections.keySet()) {
	         	buffer.write("["+sectionName+"]");
		        buffer.newLine();
		        Properties maps = sections.get(sectionName);
	            for (Map.Entry<Object,Object> entry : maps.entrySet()) {
	                buffer.write(entry.getKey().toString());
	                buffer.write("=");
	                buffer.write(entry.getValue().toString());
	                buffer.newLine();
	            }
	        }
	        buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
