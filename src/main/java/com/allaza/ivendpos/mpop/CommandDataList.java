/*
 * Collects printer command bytes in a list through chainable add overloads for ints (each cast to
 * byte, keeping its low 8 bits), byte arrays and text, then copies them into one byte array.
 */
package com.allaza.ivendpos.mpop;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CommandDataList extends ArrayList<Byte> {
	
	CommandDataList add(int... dataList) {
		for (int data : dataList)
			add((byte) data);
		return this;
	}
	
	CommandDataList add(byte[] dataList) {
		for (byte data : dataList)
			add(data);
		return this;
	}
	
	CommandDataList add(String dataList) {
		byte[] data = dataList.getBytes();
		for (byte item : data)
			add(item);
		return this;
	}
	
	byte[] getByteArray() {
		ByteBuffer buf = ByteBuffer.allocate(size());
		for (byte data : this)
			buf.put(data);
		return buf.array();
	}
}
