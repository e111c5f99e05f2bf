/*
 * Orders video frames by the length of their data buffers, smallest first. The frame pool uses it
 * to keep its list sorted and to binary-search it.
 */
package com.netease.nrtc.base.pool;

import com.netease.nrtc.sdk.common.VideoFrame;

import java.util.Comparator;

final class FrameSizeComparator implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		VideoFrame firstFrame = (VideoFrame) first;
		VideoFrame secondFrame = (VideoFrame) second;
		// Subtracting the two lengths cannot overflow, because array lengths are never negative.
		return firstFrame.data.length - secondFrame.data.length;
	}
}
