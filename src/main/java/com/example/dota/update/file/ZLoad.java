/*
 * Reads one entry out of an archive built by ZarKit.save. readZar first checks the raw header
 * through readType and then loads the whole archive. It decodes the index with a key built from
 * the archive name and the archive length, walks the index to find the target's offset and size,
 * and decodes only that slice.
 */
package com.example.dota.update.file;

import com.example.dota.qlib.codec.CodecKit;
import com.example.dota.qlib.io.ByteBuffer;
import com.example.dota.qlib.io.FileKit;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ZLoad {
	/**
	 * Packs the chars 'Z','A','R','X' into one big-endian int; it must equal ZarKit.ZARX for
	 * readZar to accept a file.
	 */
	public static int ZAR_TYPE =('Z' << 24) + ('A' << 16) + ('R' << 8) + 'X';//头校验码
	public static long EXTEND_ZAR_SIZE = -2832977170224119808L;

	/**
	 * 读取加密的ZAR文件
	 * @param path
	 * @param name
	 * @param fileName 所找的文件
	 * @return
	 * @throws IOException
	 */
	public static byte[] readZar(String path, String name,String fileName)
			throws IOException {
		ByteBuffer bb = readType(path+name);

		if (bb == null || bb.readInt() != ZAR_TYPE) {
			System.err.println("file read err");
			return null;
		}

		long size = EXTEND_ZAR_SIZE;

		File file = new File(path+name);
		// The key's long is this constant plus the archive length. Save wrote the same sum as
		// index length plus data size, so the name string and the length must both match what was
		// written.
		size += file.length();

		bb = new ByteBuffer(getFile(path+name));

		bb.readInt(); // zar类型
		int len = 8+bb.readInt(); // zar的长度
		
		ByteBuffer temp = new ByteBuffer();
		temp.writeUTF(name);
		temp.writeLong(size);

		byte[] code = temp.toArray();
		CodecKit.coding(bb.getArray(), 0, 8, code);
		// Same two passes as ZarKit.save, but in reverse order: header first, then the whole
		// index.
		CodecKit.coding(bb.getArray(), 0, len, code);
		int munber = bb.readInt(); // 文件数量

		// ss为目标文件之前的数据偏移,flen为目标文件大小
		int ss=0,flen = 0;
		for (int i = 0; i < munber; i++) {

			String fname = bb.readUTF();
			bb.readLong(); // 文件修改时间
			int tInt = 0;
			// 如果不是文件夹,则读取文件大小
			if (bb.readBoolean()) {
				tInt = bb.readInt(); // 文件大小
			}
			if(!fname.equals(fileName)){
				// Only entries stored before the target add to ss, and directories add 0. A target
				// of size 0 returns null, just like a missing one.
				if(flen==0)ss+=tInt;
			}else{
				flen=tInt;
			}
		}
		if(flen==0)return null;
		byte[] bs=new byte[flen];
		bb.setOffset(bb.offset()+ss);
		bb.read(bs, 0, flen);
		// The key starts at the entry's absolute archive offset, len+ss, which matches the running
		// len % code.length used in ZarKit.save.
		CodecKit.coding(bs, code, (len+ss) % code.length);
		
		return bs;
	}

	private static ByteBuffer readType(String fileName) throws IOException {

		ByteBuffer bb;

		File saveFile = new File(fileName);

		if (!saveFile.exists()) {
			System.err.println("red XML file err:"+fileName);
			bb=null;
		}else{
		RandomAccessFile savedFile = new RandomAccessFile(saveFile, "r");

		byte[] data = new byte[8];

		savedFile.read(data);
		savedFile.close();

		bb = new ByteBuffer(data);
		}

		return bb;
	}

	/**
	 * 读取文件内容
	 * 
	 * @param path
	 * @return byte[]
	 */
	private static byte[] getFile(String path) {

		byte[] data;

		try {
			data = FileKit.readFile(new File(path));
		} catch (Exception e) {
			System.out.println("red XML file err:"+path );
			data=null;
		}

		return data;
	}

	public static void main(String[] args) {
		try {
			ZLoad.readZar("src/", "drawable.zip", "touxiang_yingxiong_1209_hd.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
