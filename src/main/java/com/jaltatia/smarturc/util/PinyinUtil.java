/*
 * Turns a string into uppercase initials. Each char above 128 becomes the first letter of its
 * first Hanyu Pinyin reading, other chars are kept, and everything that is not a letter is then
 * masked with "#".
 */
package com.jaltatia.smarturc.util;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音实用工具类
 */
public class PinyinUtil {

	public static String toPinyinInitials(String input) {
		StringBuffer result = new StringBuffer();
		char c[] = input.toCharArray();

		HanyuPinyinOutputFormat hy = new HanyuPinyinOutputFormat();
		hy.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		hy.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		for (char k : c) {
			// pinyin4j returns null for chars with no Hanyu Pinyin reading, so such chars are
			// dropped here rather than turned into "#".
			if (k > 128) {
				try {
					String[] py = PinyinHelper.toHanyuPinyinStringArray(k, hy);
					if (py != null) {
						int i = 0;
						// 多音字只取第一个读音的首字母
						result.append(py[i].charAt(i));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				result.append(k);
			}
		}

		// For example "电视 TV1" becomes "DS TV1" and then "DS#TV#". trim runs after the
		// replacement, so spaces have already become "#" and there is nothing left for it to
		// remove.
		String result_str = result.toString();

		//所有非字母的字符一律用“#”表示
		result_str = result_str.replaceAll("[^a-zA-Z]", "#").toUpperCase(Locale.CHINA).trim();

		return result_str;
	}	
}
