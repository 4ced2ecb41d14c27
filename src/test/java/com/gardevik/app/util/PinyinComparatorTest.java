package com.gardevik.app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.gardevik.app.beans.Person;

public class PinyinComparatorTest {

	private static Person person(String name) {
		Person p = new Person();
		p.setName(name);
		return p;
	}

	@Test
	public void wordIsTheUpperCaseInitialOfTheNameOrItsPinyin() {
		assertEquals("Z", person("张三").getWord());
		assertEquals("A", person("alice").getWord());
		assertEquals("B", person("Bob").getWord());
		assertEquals("#", person("8号").getWord());
		assertEquals("#", person("").getWord());
		assertEquals("#", person(null).getWord());
	}

	@Test
	public void contactsSortByWordThenPinyinWithTheHashGroupLast() {
		ArrayList<Person> list = new ArrayList<Person>();
		for (String name : new String[] { "张三", "李四", "8号", "alice", "Bob", "安静", "李明" }) {
			list.add(person(name));
		}
		// as the contact screens do: the "#" group is split off, both parts sorted, "#" appended
		ArrayList<Person> hash = new ArrayList<Person>();
		for (int i = list.size() - 1; i >= 0; i--) {
			if ("#".equals(list.get(i).getWord())) {
				hash.add(list.remove(i));
			}
		}
		Collections.sort(list, new PinyinComparator());
		Collections.sort(hash, new PinyinComparator());
		list.addAll(hash);

		List<String> names = new ArrayList<String>();
		for (Person p : list) {
			names.add(p.getName());
		}
		assertEquals("[alice, 安静, Bob, 李明, 李四, 张三, 8号]", names.toString());
	}
}
