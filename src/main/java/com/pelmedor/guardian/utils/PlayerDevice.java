/*
 * Holds, as public fields, the playback state of one device: watch binding, view, playback and
 * replay ports, audio player, renderer, stream type and login result.
 */
package com.pelmedor.guardian.utils;

import com.android.audio.AudioPlayer;
import com.android.opengles.OpenglesRender;

import ipc.android.sdk.com.Device;
import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.TPS_AddWachtRsp;

public class PlayerDevice
{
	public TPS_AddWachtRsp m_add_watch_rsp;		//绑定信息
	public boolean m_play;						//播放状态，true已播放、 false未播放
	public int     m_viewId;					//播放视图ID
	public int     m_port;						//播放通道号
	public AudioPlayer m_audio;					//AudioPlayer播放器
	public String m_devId;						//设备ID
	public Device m_dev;						//设备接口
	public NetSDK_IPC_ENTRY   m_entry;			//回复ipc桌面的回放
	public int                m_replay_port_id; //回放通道号
	public int                  m_stream;		//设备流类型: 0:主码流; 1:子码流，默认子码流
	
	public OpenglesRender m_render;
	
	public int                m_loginResult;			//登录结果	
	
	/**
	 * -1 marks the view, both ports and the login result as not yet assigned; stream 1 is the
	 * default, and playback starts off.
	 */
	public PlayerDevice()
	{	
		m_play    = false;
		m_viewId  = -1;
		m_port    = -1;	
		m_replay_port_id = -1;
		m_stream = 1;
		m_loginResult = -1;
	}
}
