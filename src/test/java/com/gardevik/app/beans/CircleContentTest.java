package com.gardevik.app.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CircleContentTest {

	@Test
	public void likesAreAddedAndRemovedByUserId() {
		CircleContent content = new CircleContent();
		content.removeZan("7");
		assertNull(content.getZanList());

		content.addZan("7", "me");
		content.addZan("9", "friend");
		assertEquals(2, content.getZanList().size());
		assertEquals("me", content.getZanList().get(0).getName());

		content.removeZan("7");
		assertEquals(1, content.getZanList().size());
		assertEquals("9", content.getZanList().get(0).getId());
	}
}
