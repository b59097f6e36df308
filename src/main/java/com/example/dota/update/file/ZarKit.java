/*
 * Command-line tool that packs a directory tree into a single encoded archive, unpacks it again,
 * or lists its entries. An archive is an index followed by the bytes of every file, laid out in
 * index order. The index holds a header, a count, and each entry's name, modified time and size.
 * Creation picks the names through filterFiles and opens a temp file with open. It then writes
 * through save and renames the temp file with close, so these three share the static file fields
 * and must run in that order.
 */
package com.example.dota.update.file;

import com.example.dota.qlib.codec.CodecKit;
import com.example.dota.qlib.io.ByteBuffer;
import com.example.dota.qlib.io.FileKit;
import com.example.dota.qlib.util.TextKit;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Date;


/**
 * zar资源包工具类
 */
public class ZarKit
{
	/**ZAR的头校验码*/
	public final static int ZARX=('Z'<<24)+('A'<<16)+('R'<<8)+'X';
	public final static int ZARZ=('Z'<<24)+('A'<<16)+('R'<<8)+'Z';
	/**头校验码占4字节，zip包大小占4字节。共8字节*/
	public final static int HL = 8;
	
	//以下是使用的提示字符串，与数据文件无关
	final static String fileErr = "文件无效";
	final static String fileNumber = "文件总数:";
	final static String ok = "文件，数据文件创建成功";
	final static String pathErr = "目录无效";
	final static String help="  -c 创建新的zar资源包\n     格式为：-c [存档文件名] [目录] [文件] \n\n  -x 解开资源包\n     格式为：-x [存档文件名] [目录] [文件] \n\n  -l 列出资源包的文件列表\n     格式为：-l [存档文件名] [输出到的文件] \n     如果没有输出的文件，则默认为输出到屏幕\n\n  注：必须有目录和文件，当前目录用.表示，\n      文件可以使用*.*或*.class,*.jpg,*.gif的格式，要用\"\"扩起";

	/**
	 * open sets all three fields, save writes through savedFile, and close renames tempFile onto
	 * saveFile. readType also reassigns saveFile, so it must not run between open and close.
	 */
	static File saveFile = null;
	static File tempFile ;
	static RandomAccessFile savedFile = null; // 存档文件

	/**
	 * zar文件工具
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException
	{
		if(args.length<2){
			System.out.println(help);
		}else{
			// -c and -x need all four arguments. With only two or three, help is shown.
			if(args[0].equals("-c")&&args.length>3)//压缩
				ZarKit.createZar(args[1],args[2],args[3]);
			else if(args[0].equals("-x")&&args.length>3)//解包
				ZarKit.extendZar(args[1],args[2],args[3]);
			else if(args[0].equals("-l")){//列出
				if(args.length>2)
					ZarKit.listZar(args[1],args[2]);
				else
					ZarKit.listZar(args[1],null);
			}else{
				System.out.println(help);
			}
		}
		System.exit(0);
	}

	/**
	 * 创建新的zar资源包
	 * @param name zar文件名
	 * @param path 路径
	 * @param fileName 过滤条件,以逗号分隔
	 * @throws IOException
	 */
	public static void createZar(String name,String path,String fileName)throws IOException {
		System.out.println(name+" "+path+" "+fileName);
		// Filters come comma-separated, for example "*.png,*.jpg"; the file list is filtered in
		// place.
		String[] filters=TextKit.split(fileName, ",");
		String[] files = FileKit.listFileName(new File(path), true);
		if (null == files) {
			System.err.println(pathErr);
			return;
		}

		//包含的文件列表
		filterFiles(files, filters);
		
		open(name);
		int l=-1;
		try{
			l=save(name,path,files);
		}finally{
			// Runs only when save threw before returning: the temp file is closed but never
			// renamed, so no archive appears under the final name.
			if(l<0)savedFile.close();
		}
		close(l);
	}
	public static int save(String name,String path,String[] files)throws IOException{
		ByteBuffer data = new ByteBuffer();

		//头标识
		data.writeInt(ZARX);
		data.writeInt(0); // zar长度
		data.writeInt(0);
		
		// Seed of the key's long: this plus every file's size, plus the index length, must equal
		// the constant plus the archive length that readers compute.
		long size = -2832977170224119808L;
		int number=0; // 项的多少
		StringBuffer sb=new StringBuffer();
		DateFormat df=DateFormat.getDateInstance();
		Date date=new Date();//取时间日期：
		for (int i = 0; i < files.length; i++) {
			if (null == files[i]) {
				continue;
			}
			sb.setLength(0);
			File file = new File(path + File.separator + files[i]);
			String str=files[i].replace('\\', '/');
			sb.append(str);
			// Pads the name to 40 columns; "a.png" gets 35 spaces. File sizes are padded to 10
			// columns, the same width as "<dir>     ".
			int n=40-str.length();
			for(int j=0;j<n;j++)sb.append(" ");
			if(file.isDirectory()){
				sb.append("<dir>     ");
			}else{
				int t=sb.length();
				sb.append(file.length());
				n=10-(sb.length()-t);
				for(int j=0;j<n;j++)sb.append(" ");
			}
			date.setTime(file.lastModified());
			sb.append(df.format(date));
			System.out.println(sb.toString());
		
			data.writeUTF(str); // 文件相对名
			data.writeLong(file.lastModified()); // 文件修改时间

			// 如果不是文件夹,则都加入;文件里读取内容
			if (!file.isDirectory()) {
				data.writeByte(1);
				size += file.length();
				data.writeInt((int) file.length()); // 文件大小
			} else {
				data.writeByte(0);
				// Nulling directories here keeps the data loop below from reading them. The index
				// still lists them with flag 0 and no size.
				files[i]=null;
			}
			number++;
		}
		int len = data.length();
		// Overwrites the two placeholder ints at offsets 4 and 8 with the index length minus HL
		// and the entry count, then restores top to len so len bytes get written.
		data.setTop(HL-4);
		data.writeInt(len-HL );
		data.writeInt(number); // 文件数量
		data.setTop(len);// 返回到新值
		
		byte[] bytes = data.getArray();
		ByteBuffer temp = new ByteBuffer();
		temp.writeUTF(name);
		// Example: a 100-byte index and 300 bytes of data give the constant plus 400, which equals
		// the constant plus the 400-byte archive length that readers add.
		temp.writeLong(len + size);
		System.out.println("---->" + name + ",size=" + size + ",len=" + len+ ",number="+number);
		System.out.println("文件大小："+(len + size)+" 索引大小："+len+" 数据大小："+size);
		
		byte[] code = temp.toArray();
		CodecKit.coding(bytes, 0, len, code);
		// Both passes cover the header, so readers must undo them in reverse order, HL first and
		// then len.
		CodecKit.coding(bytes, 0, HL, code);
		savedFile.write(bytes, 0, len);
		for (int i = 0; i < files.length; i++) {
			if (null == files[i]) {
				continue;
			}
			System.out.print("zar " + files[i] + "...");
			bytes = FileKit.readFile(new File(
					path + File.separator + files[i]));
			// Each file's key position continues from its absolute offset in the archive. len then
			// advances past it, so a file starting at 120 with key length 16 starts at position 8.
			CodecKit.coding(bytes, code, len % code.length);
			len += bytes.length;
			System.out.print(" "+bytes.length);
			savedFile.write(bytes, 0, bytes.length);
			
			System.out.println(" OK offset="+savedFile.getFilePointer());
		}

		return number;
	}

	/**
	 * 过滤文件列表
	 * @param files
	 * @param filters
	 */
	public static void filterFiles(String[] files, String[] filters) {
		// 是否选中
		int[] selects = new int[files.length];
		// 遍历所有类型
		for (int j = 0; j < filters.length; j++) {
			// Each filter only sets selections and never clears them, so a name is kept if any
			// filter matches.
			filterFiles(files, filters[j], selects);
		}

		// 把没有选中的设为null
		for (int i = 0; i < files.length; i++) {
			if (0 == selects[i]) {
				files[i] = null;
			}
		}
	}
	public static void filterFiles(String[] files, String filter, int[] selects) {
		// "*.*" or any filter with a star at both ends keeps everything. "*.png" drops two chars
		// to the suffix "png", "hero.*" drops two chars to the prefix "hero", and anything else
		// must equal the last path segment.
		boolean b1 = filter.startsWith("*");
		boolean b2 = filter.endsWith("*");

		if (b1 && b2) {
			for (int i = 0; i < files.length; i++) {
				selects[i] = 1;
			}
			return;
		}

		if (b1) {
			// 如果是后缀名
			String suffix = filter.substring(2);
			filterSuffix(files, suffix, selects);
		} else if (b2) {
			// 如果是前缀名
			String prefix = filter.substring(0, filter.length() - 2);
			filterPrefix(files, prefix, selects);
		} else {
			// 如果是文件名
			filterFile(files, filter, selects);
		}
	}
	public static void filterPrefix(String[] files, String prefix, int[] indexs) {
		for (int i = 0; i < files.length; i++) {
			int t = files[i].lastIndexOf(".");
			if (t <= 0)
				continue;
			String str = files[i].substring(0, t);
			t = files[i].lastIndexOf(File.separator);
			// For "img/hero.png", str becomes "img/hero" and then "hero". If the last separator
			// sits after the last dot, the dot belongs to a directory, so the entry is skipped.
			if (t > str.length())
				continue;
			if (t >= 0)
				str = str.substring(t + 1);
			if (prefix.equals(str)) {
				indexs[i] = 1;
			}
		}
	}
	public static void filterSuffix(String[] files, String suffix,
			int[] indexs) {
		for (int i = 0; i < files.length; i++) {
			int t = files[i].lastIndexOf(".");
			// Names with no dot, or with a dot only at index 0, never match a suffix.
			if (t <= 0)
				continue;
			String str = files[i].substring(t + 1);
			if (suffix.equals(str)) {
				indexs[i] = 1;
			}
		}
	}
	public static void filterFile(String[] files, String filter, int[] indexs) {
		for (int i = 0; i < files.length; i++) {
			String str = files[i];
			// Only the part after the last platform separator is compared, so "hero.png" matches
			// "img/hero.png".
			int t = str.lastIndexOf(File.separator);
			if (t >= 0)
				str = str.substring(t + 1);
			if (filter.equals(str)) {
				indexs[i] = 1;
			}
		}
	}

	// 以下是用来文件操作的方法--------------------------------------------------

	public static void open(String fileName) throws IOException {
		saveFile = new File(fileName);
		if(saveFile.exists()){
			if(!saveFile.delete()){//删除旧文件
				throw new IOException("ZarKit open, delete access denial, file:" + saveFile.getAbsolutePath());
			}
		}
		// Output goes to the ".!!!" temp file first, and any stale temp file is removed. A failed
		// save then leaves the earlier archive already deleted, but no half-written file under the
		// final name.
		tempFile = new File(fileName+".!!!");
		if(tempFile.exists()){
			if(!tempFile.delete()){//删除旧文件
					throw new IOException("ZarKit open, delete access denial, file:" + tempFile.getAbsolutePath());
			}
		}
		savedFile = new RandomAccessFile(tempFile, "rw");

	}

	public static void close(int n)throws IOException{
		savedFile.close();
		// A false result from renameTo becomes an IOException, leaving the temp file in place.
		if(!tempFile.renameTo(saveFile))
			throw new IOException("ZarKit close, renameTo access denial, file:" + saveFile.getAbsolutePath());
		System.out.println(n+ZarKit.ok);
	}

	/**
	 * 读取zar的类型，如果不处理压缩包，则不读完整个内容
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static ByteBuffer readType(String fileName) throws IOException {

		ByteBuffer bb;
		// Reads only the first HL bytes, enough to check the type without loading the whole
		// archive. A missing file gives null.
		saveFile = new File(fileName);
		if (!saveFile.exists()) {
			System.err.println(fileErr);
			bb=null;
		}else{
			RandomAccessFile accessFile = new RandomAccessFile(saveFile, "r");
			byte[] data = new byte[HL];
			accessFile.read(data);
			accessFile.close();
			bb = new ByteBuffer(data);
		}

		return bb;
	}

	/**
	 * 解压zar资源包
	 * @param fileName
	 * @param path
	 * @param types
	 * @throws IOException
	 */
	public static void extendZar(String fileName, String path,String types) throws IOException {
		ByteBuffer bb = readType(fileName);
		if (bb == null || bb.readInt() != ZARX) {
			System.err.println(fileErr);
			return;
		}

		long size = -2832977170224119808L;

		File file = new File(fileName);
		size += file.length();

		bb = new ByteBuffer(getFile(fileName));

		bb.readInt(); // zar类型
		// The stored length excludes the 8-byte header, so adding HL gives the full index length.
		int len = 8+bb.readInt(); // zar的长度
		
		ByteBuffer temp = new ByteBuffer();
		temp.writeUTF(fileName);
		// The key uses fileName exactly as passed here, including any path. It only matches when
		// the archive was created under the same name string.
		temp.writeLong(size);

		byte[] code = temp.toArray();
		CodecKit.coding(bb.getArray(), 0, HL, code);
		CodecKit.coding(bb.getArray(), 0, len, code);
		int munber = bb.readInt(); // 文件数量
		System.out.println("---->" + fileName + ",len=" + len + ",count=" + munber);

		File dir = new File(path);
		if (!dir.exists()) {
			// mkdir creates only the last level, so the parent of path must already exist.
			dir.mkdir();
		}
		
		File[] fs=new File[munber];
		int[] fl=new int[munber];
		long[] ft=new long[munber];
		for (int i = 0; i < munber; i++) {

			String fname = bb.readUTF();
			// entryFile throws if the resolved entry lies outside dir, which stops the whole
			// extraction.
			fs[i] = entryFile(dir, path + "/" + fname);
			long t = bb.readLong(); // 文件修改时间
			ft[i] = t;
			
			// 如果不是文件夹,则都加入;文件里读取内容
			if (bb.readBoolean()) {
				// Files are created empty during the index pass, so size-0 entries need no data
				// read later.
				fs[i].createNewFile();
				fl[i] = bb.readInt(); // 文件大小
			} else {
				fs[i].mkdir();
			}
		}
		for (int i = 0; i < fs.length; i++) {
			// Data is read sequentially in index order. len tracks each file's absolute offset, so
			// the key position matches the one save used.
			if (fl[i]>0) {
				byte[] bs = new byte[fl[i]];
				bb.read(bs, 0, fl[i]);
				CodecKit.coding(bs, code, len % code.length);
				len+=fl[i];
				try {
					FileKit.writeFile(fs[i], bs);
				} catch (Exception e) {
					throw new IOException("ZarKit extend, write failed, file:" + fs[i].getAbsolutePath(), e);
				}
			}
			// Directories get their stored time too. This runs after every file is written, so
			// later writes inside a directory do not change its time.
			fs[i].setLastModified(ft[i]);
		}
	}
	/**
	 * 取得资源包中某项在解压目录下的文件，该文件必须位于解压目录之内
	 * @param dir 解压目录
	 * @param entryPath 项的路径
	 * @return
	 * @throws IOException
	 */
	private static File entryFile(File dir, String entryPath) throws IOException {
		File f = new File(entryPath);
		String base = dir.getCanonicalPath();
		String target = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// With dir "/out", the entry "../x" resolves to "/x", which is not under "/out/", so it is
		// rejected; "/out" itself passes.
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("ZarKit extend, entry outside directory, file:" + entryPath);
		}
		return f;
	}

	public static void listZar(String fileName, String fileto) throws IOException {
		ByteBuffer bb = readType(fileName);
		if (bb == null || bb.readInt() != ZARX) {
			System.err.println(fileErr);
			return;
		}
		// 同extendZar解开索引, 列出各项
		bb = new ByteBuffer(getFile(fileName));
		bb.readInt();
		int len = HL + bb.readInt();
		ByteBuffer temp = new ByteBuffer();
		temp.writeUTF(fileName);
		temp.writeLong(-2832977170224119808L + new File(fileName).length());
		byte[] code = temp.toArray();
		CodecKit.coding(bb.getArray(), 0, HL, code);
		CodecKit.coding(bb.getArray(), 0, len, code);
		int number = bb.readInt();
		StringBuffer sb = new StringBuffer(fileNumber + number + "\n");
		DateFormat df = DateFormat.getDateInstance();
		for (int i = 0; i < number; i++) {
			String fname = bb.readUTF();
			long t = bb.readLong();
			// Files show their size and directories show "<dir>", followed by the date in the
			// default locale.
			sb.append(fname).append(bb.readBoolean() ? "  " + bb.readInt() : "  <dir>");
			sb.append("  ").append(df.format(new Date(t))).append("\n");
		}
		if (fileto == null)
			System.out.print(sb);
		else
			FileKit.writeFile(new File(fileto), sb.toString().getBytes("UTF-8"));
	}

	/**
	 * Any read failure prints a message and returns null rather than throwing.
	 */
	public static byte[] getFile(String path) {

		byte[] data;

		try {
			data = FileKit.readFile(new File(path));
		} catch (Exception e) {
			System.out.println("red XML file err:"+path );
			data=null;
		}

		return data;
	}

}
