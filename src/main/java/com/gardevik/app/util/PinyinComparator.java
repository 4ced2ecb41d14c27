package com.gardevik.app.util;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

import com.gardevik.app.beans.Person;

/**
 * Orders contacts by their index letter, then by the pinyin of their names.
 */
public class PinyinComparator implements Comparator<Person> {

	@Override
	public int compare(Person p1, Person p2) {
		int word = p1.getWord().compareTo(p2.getWord());
		if (word != 0) {
			return word;
		}
		return toPinyin(p1.getName()).compareTo(toPinyin(p2.getName()));
	}

	/** Each Chinese character becomes its first pinyin reading; other characters stay. */
	private static String toPinyin(String name) {
		StringBuilder sb = new StringBuilder();
		if (name != null) {
			for (char c : name.toCharArray()) {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
				if (pinyin != null && pinyin.length > 0) {
					sb.append(pinyin[0]);
				} else {
					sb.append(Character.toLowerCase(c));
				}
			}
		}
		return sb.toString();
	}
}
