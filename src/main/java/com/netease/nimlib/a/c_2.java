package com.netease.nimlib.a;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词库按操作类型分组，每种操作类型构建一个匹配器
 */
public final class c_2 {
	private static volatile List<a_2> a = new ArrayList<a_2>();
	private static List<d_2> b = new ArrayList<d_2>();
	private static volatile boolean e = false;
	private static long c = 0;
	private static volatile CountDownLatch d = null;

	/**
	 * Waits at most 100 ms for a load in progress; after that it matches against whatever matchers
	 * exist.
	 */
	public static LocalAntiSpamResult a(String message, String replace) {

		if (!e) {
			if (d != null) {
				try {
					d.await(100, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// The first matcher that hits wins, in the order operate types were first seen.
		for (a_2 matcher : a) {
			LocalAntiSpamResult result = matcher.a(message, replace);
			if (result != null) {
				return result;
			}
		}
		// Type 0 with the unchanged message means nothing matched.
		return new LocalAntiSpamResult(0, message);
	}

	/**
	 * 在加载完词库之后会调用
	 */
	private static void a() {

		List<d_2.a_2> keysOp1 = new ArrayList<d_2.a_2>();
		List<d_2.a_2> keysOp2 = new ArrayList<d_2.a_2>();
		List<d_2.a_2> keysOp3 = new ArrayList<d_2.a_2>();
		// 按词库的操作类型分类
		List<Integer> operates = new ArrayList<Integer>();
		// Keys are already split by their own operate type in d_2, so each list may hold keys from
		// groups with a different group operate.
		for (d_2 group : b) {
			keysOp1.addAll(group.b());
			keysOp2.addAll(group.c());
			keysOp3.addAll(group.d());
			// Collects distinct group operate values; a type with keys but no group using it gets
			// no matcher.
			if (!operates.contains(group.a())) {
				operates.add(group.a());
			}
		}
		// 每种操作类型构建一个匹配器
		List<a_2> matchers = new ArrayList<a_2>();
		for (Integer operate : operates) {
			if (operate == 1) {
				matchers.add(new a_2(operate, keysOp1));
			} else if (operate == 2) {
				matchers.add(new a_2(operate, keysOp2));
			} else if (operate == 3) {
				matchers.add(new a_2(operate, keysOp3));
			}
		}
		a = matchers;
		// Releases waiting callers before the flag is set; the loaded matchers are visible either
		// way.
		d.countDown();
		e = true;
		com.netease.nimlib.j.b_2.A("load thesaurus cost time = " + (System.currentTimeMillis() - c));
	}

	public static void a(File file) {
		// A fresh latch per load; the lists are replaced at once, so matching during a reload sees
		// no rules.
		d = new CountDownLatch(1);
		e = false;
		a = new ArrayList<a_2>();
		b.clear();
		c = System.currentTimeMillis();

		StringBuffer sb = new StringBuffer();
		try {
			FileReader reader = new FileReader(file);
			BufferedReader bd = new BufferedReader(reader);
			String tmpLine = "";
			while ((tmpLine = bd.readLine()) != null) {
				// Lines are joined without separators, which is fine for JSON.
				sb.append(tmpLine);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String json = sb.toString();
		// If the file is unreadable, the JSON is empty and parsing throws, so the latch is never
		// counted down and each call waits 100 ms.
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.optJSONArray("thesaurus");
			if (array != null) {
				for (int i = 0; i < array.length(); ++i) {
					JSONObject object = array.getJSONObject(i);
					if (object != null) {
						d_2 group = new d_2(object);
						b.add(group);
					}
				}
				// Runs only when a "thesaurus" array is present.
				a();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
