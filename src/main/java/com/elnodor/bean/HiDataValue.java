package com.elnodor.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiDataValue {
	/** The cameras the app knows, read by every screen and by worker threads. */
	public static List<MyCamera> CameraList = new CopyOnWriteArrayList<MyCamera>();
}
