/*
 * Finds network servers and runs user requests against them. getServer turns a server type into a
 * name and returns the cached host and port for that name, or asks a discovery host for them; it
 * caches only successful answers. The sync, update and session methods each call getServer first
 * and return null when it fails. Lookup and session replies are read back from the packet objects
 * that were sent, and parseUserJson turns user JSON text into a Descriptor.
 */
package com.nornenix.calendar.server;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.DiffListPacket;
import com.nornenix.calendar.birthday.ServerLookupPacket;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.SyncSessionPacket;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获得服务实例
 */
public final class ServerSessionManager {
	private static ServerSessionManager INSTANCE = new ServerSessionManager();
	/**
	 * Keyed by server name, not by type or peer, and shared by all calls for the life of the
	 * process; nothing in this class removes an entry.
	 */
	public static final Map<String, ServerInfo> serverCache = new HashMap<String, ServerInfo>();
	/**
	 * Head image used when the user JSON has an empty hd field: the drawable scheme followed by
	 * the default head resource id.
	 */
	private static String defaultHeadUrl = "drawable://"+R.drawable.usr_default_head;
	private ServerSessionManager(){}
	public static ServerSessionManager getInstance (){
		return INSTANCE;
	}
	/**
	 * 从服务器动态获取服务对象地址
	 */
	public static ServerInfo getServer(final byte type,int peerID){
		String serverName = "MainServer";		//默认为应用服务器
		// Type 2 maps to the login server, 3 to the sync server, and every other type to the main
		// server, so types 1 and 5 share one cache entry; once one lookup succeeds, the other
		// never reaches the network.
		switch (type) {
		case 2:
			serverName = "UserLoginServer";
			break;
		case 3:
			serverName = "UserSyncServer";
			break;
		default:
			break;
		}
		ServerInfo server =serverCache.get(serverName);
		// A cached entry is returned even when peerID differs: after getServer(3, 42) succeeds,
		// getServer(3, 7) returns the entry built with 42.
		if(server!=null){
			LogUtil.log("json", "从缓存中查找"+serverName+"服务");
		}else{
			LogUtil.log("json", "从服务器上获取"+serverName+"服务");
			ServerLookupPacket query = new ServerLookupPacket(type,peerID);
			PacketInfo info = new PacketInfo((byte)-16,(byte)0);
			// The discovery host is read from a system property, whose default is the property
			// name itself, and is reached on the fixed port 8000.
			PacketCodec.send(info,System.getProperty("host.service.example", "host.service.example"), 8000,query);
			// The reply is read from query after the send. A zero port or a null host is a
			// failure: it is not cached and the method returns null.
			if (query.getPort() != 0 && query.getHost()!=null) {
				server = new ServerInfo(query.getHost(),query.getPort(),peerID,type);
				serverCache.put(serverName, server);
			}else{
				server = null;
			}
		}
		return server;
	
	}
	
	/**
	 * 同步用户组信息
	 */
	public static DiffListPacket sendUserSync(int uid,long version,String sessionKey){
		// Returns null when no sync server can be found. Otherwise it returns the list that was
		// sent.
		ServerInfo server = getServer((byte)3, uid);
		if(server==null){
			return null;
		}else{
			DiffListPacket diffList = new DiffListPacket();
	        diffList.setUid(uid);
	        diffList.setVersion(version);
	        diffList.setFragment((byte) 0);
	        diffList.sessionKey = sessionKey;
	        PacketInfo pi = new PacketInfo((byte)32,(byte)0);
	        PacketCodec.send(pi,server.getHost(), server.getPort(), diffList);
	        
			return diffList;
		}
	}
	
	/**
	 * 解析用户json
	 */
	public static Descriptor parseUserJson(String json,long regStatus) {
		LogUtil.log("json", "user json data:"+ json+"-eroorCode:"+regStatus);
		// Starts as null, so a failure in the Descriptor constructor still returns null; any later
		// failure returns the partly filled object.
		Descriptor user = null;
		try {
			user = new Descriptor();
			user.setEnd(regStatus);
			// When the JSON text is empty, only the status is set. A missing key makes org.json
			// throw, and the catch below keeps the fields set before it while leaving the rest
			// unset by this method.
			if(!StringUtils.isEmpty(json)){
				JSONObject jObject = new JSONObject(json);
				user.setKey(jObject.getString("si"));
				user.setCount(jObject.getInt("id"));
				user.setAlias(jObject.getString("guid"));
				user.setDisplay(jObject.getString("nm"));
				user.setSummary(jObject.getString("em"));
				user.setTag(jObject.getString("rn"));
				user.setGroup(jObject.getString("nn"));
				user.setBadge(jObject.getInt("gd"));
				user.setHint(jObject.getString("mb"));
				String hd = jObject.getString("hd");
				if(StringUtils.isEmpty(hd)) hd = defaultHeadUrl;
				user.setCategory(hd);
				user.setSource(jObject.getString("cv"));
				user.setOrigin(jObject.getString("cm"));
				user.setStart(jObject.getLong("rt"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * 同步用户组推送session
	 */
	public static Map<String,Object> regSyncUserSession(int peerId,String deviceKey){
		// Returns null when no sync server is found. Otherwise the map always holds the Succeed
		// entry, plus either SessionId (succeed non-zero and sessionId present) or Errorcode.
		ServerInfo server = getServer((byte)3, peerId);
		if(server==null) {
			return null;
		}else{
			Map<String,Object> result = new HashMap<String,Object>();
			SyncSessionPacket input = new SyncSessionPacket(peerId,deviceKey);
			PacketInfo pi = new PacketInfo((byte)-70,(byte)0);
			PacketCodec.send(pi,server.getHost(), server.getPort(), input);
			// The success flag and the session fields are read from the request packet after send
			// has returned.
			byte succeed = input.getSucceed();
		    if(succeed!=0&&input.getSessionId()!=null){
		    	result.put("regSyncUserSessionResponse_SessionId", input.getSessionId());
		    }else{
		    	result.put("regSyncUserSessionResponse_Errorcode", input.getErrorCode());
		    }
		    result.put("regSyncUserSessionResponse_Succeed", succeed);
			return result;
		}
	}
	
	/**
	 * 更新用户生日信息
	 */
	public static DiffListPacket sendUserUpdate(int uid,long version,String sessionKey){
		// Uses the same lookup and packet as sendUserSync, but with header 64 instead of 32; null
		// means no sync server was found, and the fragment starts at 0.
		ServerInfo server = getServer((byte)3, uid);
		if(server==null){
			return null;
		}else{
	        DiffListPacket diffList = new DiffListPacket();
	        diffList.setUid(uid);
	        diffList.setVersion(version);
	        diffList.setFragment((byte) 0x00);
	        diffList.sessionKey = sessionKey;
	        PacketInfo pi = new PacketInfo((byte)64,(byte)0);
	        PacketCodec.send(pi,server.getHost(), server.getPort(), diffList);
    		return diffList;
		}
	}
}
