/*
 * Sorts six Person records, with Latin and Chinese names mixed, using PinyinComparator and checks
 * the resulting name order against a fixed list string.
 */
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
	public void contactsWithTheSameInitialSortByThePinyinOfTheirNames() {
		ArrayList<Person> list = new ArrayList<Person>();
		for (String name : new String[] { "张三", "李四", "alice", "Bob", "安静", "李明" }) {
			list.add(person(name));
		}
		Collections.sort(list, new PinyinComparator());

		List<String> names = new ArrayList<String>();
		for (Person p : list) {
			names.add(p.getName());
		}
		// Bob falls between 安静 and 李明, so first letters are compared regardless of case; plain
		// String order would put Bob first.
		assertEquals("[alice, 安静, Bob, 李明, 李四, 张三]", names.toString());
	}
}
