/*
 * Hands out increasing int ids, starting at 10000, from one lazily created instance.
 */
package com.zenvatro.goals;

import java.util.concurrent.atomic.AtomicInteger;

public class NoticeData {

	private static NoticeData noticeData;
	private NoticeData(){}
	private AtomicInteger atomicInteger =new AtomicInteger(10000);
	
	public static NoticeData getNoticeData(){
		if(noticeData==null)
			noticeData=new NoticeData();
		return noticeData;
	}
	
	public int getid(){
		// Returns the current value, then adds one.
		return atomicInteger.getAndIncrement();
	}
}
