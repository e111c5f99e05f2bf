package com.netease.nimlib.a;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class a_2 {
	private List<Pattern> a;
	private int b;

	/**
	 * Builds matchers for one operate type; keys of other types in the list are skipped.
	 */
	public a_2(int type, List<d_2.a_2> keys) {
		a = new ArrayList<Pattern>();
		b = type;
		StringBuilder sb = new StringBuilder(1152);
		try {
			for (d_2.a_2 key : keys) {
				if (key.c() == type) {
					String keyStr = null;
					// 正则匹配
					if (key.b() == 2) {
						keyStr = key.a();
						// An empty pattern would match every string, so it is not compiled.
						if (keyStr.length() != 0) {
							try {
								a.add(Pattern.compile(keyStr));
							} catch (Exception e) {
								// A bad pattern is logged and dropped, and the remaining keys
								// still load.
								com.netease.nimlib.j.b_2.A("thesaurus pattern compile exception " + e);
							}
						}
					} else if (key.b() == 1) { // 关键词拼接为一个正则
						// Keywords are joined into alternations; once the text reaches 1024 chars
						// it is flushed into its own pattern, so long lists become several
						// regexes.
						if (sb.length() >= 1024) {
							a(sb, a);
							sb = new StringBuilder(1152);
						}
						sb.append("(");
						// The keyword is inserted unescaped, so regex metacharacters in a keyword
						// take effect.
						sb.append(key.a());
						sb.append(")|");
					}
				}
			}
			// Flushes the final partial alternation.
			a(sb, a);
		} catch (Exception e) {
			com.netease.nimlib.j.b_2.A("load Thesaurus exception " + e);
		}
	}

	// 去掉末尾的'|'，编译为一个正则并清空sb
	private static void a(StringBuilder sb, List<Pattern> pattens) {
		int length = sb.length();
		if (length != 0) {
			if (sb.charAt(length - 1) == '|') {
				sb.deleteCharAt(length - 1);
			}
			try {
				pattens.add(Pattern.compile(sb.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Emptied so the builder can be reused after a flush.
			sb.delete(0, sb.length());
		}
	}

	/**
	 * With replace null, the first hit returns the original text at once; otherwise every matching
	 * pattern is applied in turn and the replaced text is returned. Null means no match.
	 */
	public final LocalAntiSpamResult a(String str, String replace) {
		boolean flag = false;
		String sb = str;
		for (Pattern pattern : a) {
			boolean find = pattern.matcher(sb).find();
			if (find) {
				if (replace == null) {
					return new LocalAntiSpamResult(b, str);
				}
				// replaceAll recompiles from the pattern string; replacement text goes through
				// regex substitution rules, so '$' and '\' in it are special.
				sb = sb.replaceAll(pattern.pattern(), replace);
			}
			flag |= find;
		}
		return flag ? new LocalAntiSpamResult(b, sb) : null;
	}
}
