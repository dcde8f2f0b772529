/*
 * Reads and writes one whole UTF-8 text file, named at construction, in the app's private storage.
 */
package com.xf.common.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读写应用私有目录下的文本文件
 */
public class XFDataReader {
	private Context mCtx;
	private String mFileName;

	public XFDataReader(Context ctx, String fileName) {
		mCtx = ctx;
		mFileName = fileName;
	}

	/**
	 * 文件未写入过时返回 def
	 */
	public String readFileData(String def) {
		try {
			// A file that was never written makes this throw FileNotFoundException, an
			// IOException, so def is returned.
			FileInputStream in = mCtx.openFileInput(mFileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Bytes are decoded only once all chunks are in, so a character split across two
			// 1024-byte reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return def;
		}
	}

	public void writeFileData(String data) {
		try {
			// MODE_PRIVATE replaces any earlier contents; failures are only printed.
			FileOutputStream out = mCtx.openFileOutput(mFileName, Context.MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
