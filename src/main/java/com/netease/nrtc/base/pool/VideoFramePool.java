/*
 * Recycles VideoFrame objects so callers can reuse byte buffers instead of allocating one for
 * every frame. acquire hands out the smallest pooled frame whose buffer is large enough, or builds
 * a new instance by reflection. release and releaseAll return frames through addFrame, which
 * inserts each one in buffer-size order. Because the list stays sorted ascending, eviction from
 * the front always drops the smallest buffers. All public methods synchronize on the pool, and
 * totalBytes counts only frames held in the pool, not frames handed out.
 */
package com.netease.nrtc.base.pool;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.common.VideoFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class VideoFramePool<T extends VideoFrame> {
	private Class<T> frameClass;
	private List<VideoFrame> frames;
	private int maxBytes;
	private int maxCount;
	/**
	 * Sum of the data lengths of the pooled frames; addFrame keeps it at or below maxBytes.
	 */
	private int totalBytes;
	protected static final Comparator<VideoFrame> sizeComparator = new FrameSizeComparator();

	public VideoFramePool(Class<T> frameClass, int maxBytes) {
		this.frames = new ArrayList(64);
		this.maxBytes = maxBytes;
		this.maxCount = 60;
		this.frameClass = frameClass;
		if (!VideoFrame.class.isAssignableFrom(frameClass)) {
			throw new IllegalArgumentException("The element type error");
		}
	}

	/**
	 * size must be non-null because it is unboxed. The list is sorted ascending, so the first fit
	 * is the smallest large-enough buffer, and a returned frame's data may be longer than size. A
	 * new frame gets exactly size bytes and counts toward totalBytes only once it is released.
	 */
	public final synchronized T acquire(Integer size) {
		for (int i = 0; i < this.frames.size(); ++i) {
			VideoFrame frame = (VideoFrame) this.frames.get(i);
			if (frame.data.length >= size.intValue()) {
				this.totalBytes -= frame.data.length;
				this.frames.remove(i);
				return (T) frame;
			}
		}

		try {
			Trace.debug("FramePool", "new instance, size " + size);
			// newInstance needs an accessible no-argument constructor. Any failure is printed, and
			// null is returned.
			VideoFrame created = this.frameClass.newInstance();
			created.data = new byte[size.intValue()];
			return (T) created;
		} catch (Exception e) {
			e.printStackTrace();
			return (T) null;
		}
	}

	public final synchronized void clear() {
		this.frames.clear();
		this.totalBytes = 0;
	}

	public final synchronized boolean release(T frame) {
		return this.addFrame(frame);
	}

	public final synchronized boolean releaseAll(List<T> list) {
		Iterator<T> iterator = list.iterator();

		while (iterator.hasNext()) {
			T frame = iterator.next();
			this.addFrame(frame);
		}

		return true;
	}

	/**
	 * Returns false for null, for a frame larger than maxBytes, and for a frame already pooled.
	 */
	private boolean addFrame(T frame) {
		if (frame == null) {
			return false;
		} else if (frame.data.length > this.maxBytes || this.frames.contains(frame)) {
			return false;
		} else {
			// keep the pool sorted by buffer size
			int found = Collections.binarySearch(this.frames, frame, sizeComparator);
			int index = 0;
			if (found < 0) {
				// A miss returns minus the insertion point minus one, so -3 becomes index 2. An
				// equal-size hit inserts next to that match.
				index = -found - 1;
			} else {
				index = found;
			}

			this.frames.add(index, frame);
			this.totalBytes += frame.data.length;

			// drop the smallest frames until the limits are met
			while (this.totalBytes > this.maxBytes || this.frames.size() > this.maxCount) {
				VideoFrame removed = (VideoFrame) this.frames.remove(0);
				this.totalBytes -= removed.data.length;
			}

			return true;
		}
	}
}
