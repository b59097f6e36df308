/*
 * Holds the protocol constants shared by the SDK classes, plus the builder for outgoing frames.
 * generateMsgArr writes typed fields into a payload, then prefixes the bytes 0x08 0x26 and a
 * 16-bit payload length, which is the layout SocketClient's reader scans for.
 */
package com.ralvavo.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Util {
    static final String LOG_HEAD = "TestBird info ";
    
    static final int PLATFORM_MASK = 0x05;					// 平台种类mask
    static final int PLATFORM_ANDROID = 0x01;				// android平台
    static final int PLATFORM_IOS = 0x02;					// ios平台
    static final int PLATFORM_COCOS2D_X = 0x03;				// cocos2d-x平台
	static final int PLATFORM_UNITY3D = 0x04;				// unity3d平台
	
    /**
     * Numeric type codes equal the field width in bytes; strings (code 0) have no fixed width.
     */
    static final int TYPE_INT = 4;
    static final int TYPE_LONG = 8;
    static final int TYPE_STRING = 0;
    static final int TYPE_BYTE = 1;
    static final int TYPE_SHORT = 2;
    
    // 上报自定义平台信息
    static final int CMD_REPORT_CUSTOMIZED_PLATFORM_INFO = 1;
    
    // 查询坐标
    static final int CMD_QUERY_XY_REQ = 10;
    /**
     * Pump decodes requests 10, 14 and 18; replies use 11, 15 and 5.
     */
    static final int CMD_QUERY_XY_RSP = 11;
    
    // 查询自定义类型信息
    static final int CMD_QUERY_CUSTOMIZED_OBJ_REQ = 14;
    static final int CMD_QUERY_CUSTOMIZED_OBJ_RSP = 15;
    
    // 场景切换
    static final int CMD_REPORT_SCENE_SWITCH = 17;
    
    // 查询用户录制时的操作
    static final int CMD_QUERY_USER_OPERATION_REQ = 18;
    static final int CMD_QUERY_USER_OPERATION_RSP = 5;

	/*
	 * {{type, content}, {type, content} ...}
	 * type是TYPE_*常量，指定content的类型，content按该类型
	 * 依次写入byte[]
	 * 
	 * 注意，返回的byte[]前面会自动加上协议头
	 */
    static byte[] generateMsgArr(Object[] ... msg) {
    	byte[] target = null;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
		try {
			for(Object[] obj: msg) {
				// Each element is {type code, value}; an unknown code writes nothing.
				int type = (Integer)obj[0];
				switch(type) {
				case TYPE_STRING:
					String strin = (String)obj[1];
					// Strings are written as raw default-charset bytes with no length, so each
					// message SocketClient builds puts its string last.
					dos.write(strin.getBytes());
					break;
				case TYPE_BYTE:
					int byt = (Integer)obj[1];
					dos.writeByte(byt);
					break;
				case TYPE_SHORT:
					int shor = (Integer)obj[1];
					dos.writeShort(shor);
					break;
				case TYPE_INT:
					int in = (Integer)obj[1];
					dos.writeInt(in);
					break;
				case TYPE_LONG:
					long lon = (Long)obj[1];
					dos.writeLong(lon);
					break;
				}
			}
			byte[] temp = baos.toByteArray();
			// Clears the stream so the header and payload can be rewritten into it.
			baos.reset();
			dos.writeShort(0x826);
			dos.writeShort(temp.length);
			dos.write(temp);
			target = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
        	try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace(); 
			}
        }
		// Null if a write throws IOException.
		return target;
    }
}
