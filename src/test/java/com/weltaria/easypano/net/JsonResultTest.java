/*
 * Tests JsonResult's dotted-path getters and its conversion of a JSON object into beans, maps and
 * lists. It also tests the reflection helper that copies a cursor column into a Blob property. The
 * User and Home beans give to() a nested property to fill, and json wraps a literal in a
 * JsonResult.
 */
package com.weltaria.easypano.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.database.MatrixCursor;

import com.soltatia.pojo.ReflectPropertyHelper;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResultTest {

	/**
	 * Bean for to(): its home property is itself a bean, which to() fills from a nested object.
	 */
	public static class User {
		private String name;
		private int age;
		private Home home;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public Home getHome() { return home; }
		public void setHome(Home home) { this.home = home; }
	}

	public static class Home {
		private String city;

		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
	}

	private static JsonResult json(String text) throws Exception {
		return new JsonResult(new JSONObject(text));
	}

	@Test
	public void dottedGettersAndLists() throws Exception {
		JsonResult result = json("{\"user\":{\"home\":{\"city\":\"Kobe\"}},\"n\":5,\"big\":12345678901,\"d\":1.5,"
				+ "\"ok\":true,\"url\":\"http:\\\\/\\\\/x\",\"list\":[{\"k\":1},{\"k\":2}],\"none\":null,\"a\":{\"list\":[{\"k\":3}]}}");
		assertEquals("Kobe", result.getString("user.home.city"));
		// Numbers convert across types: the int 5 reads as long 5 and as double 5.0, 1.5 reads as
		// a float, and 12345678901, past int range, reads as a long.
		assertEquals(5, (int) result.getInt("n"));
		assertEquals(12345678901L, (long) result.getLong("big"));
		assertEquals(1.5, result.getDouble("d"), 0);
		assertEquals(1.5f, result.getFloat("d"), 0);
		assertEquals(5L, (long) result.getLong("n"));
		assertEquals(5.0, result.getDouble("n"), 0);
		assertEquals(true, result.getBoolean("ok"));
		assertEquals("http://x", result.getUrl("url"));
		assertEquals(2, (int) result.getList("list").getChilds().get(1).getInt("k"));
		// getList returns the same wrapper each time, so its children are built once per key.
		assertSame(result.getList("list"), result.getList("list"));
		assertEquals(3, (int) result.getList("a.list").getChilds().get(0).getInt("k"));
		// A JSON null and a missing last segment both give null. A missing segment in the middle
		// of a path throws with -2 instead.
		assertNull(result.get("none"));
		assertNull(result.get("user.missing"));
		try {
			result.get("missing.city");
			fail();
		} catch (DataAccessException e) {
			assertEquals(-2, e.getStatusCode());
		}
	}

	@Test
	public void toFillsTheBeanWithNestedPropertiesOnce() throws Exception {
		// Keys are matched to properties whatever their case, so Name, AGE and Home fill name, age
		// and home, and City inside Home fills city. Unknown and the null Gone are skipped without
		// error.
		JsonResult result = json("{\"Name\":\"Ann\",\"AGE\":30,\"Home\":{\"City\":\"Kobe\"},\"Unknown\":1,\"Gone\":null}");
		User user = (User) result.to(User.class);
		assertEquals("Ann", user.getName());
		assertEquals(30, user.getAge());
		assertEquals("Kobe", user.getHome().getCity());
		// A second to() with the same class returns the bean built by the first, not a new one.
		assertSame(user, result.to(User.class));
	}

	public static class Doc {
		private Blob body;

		public Blob getBody() { return body; }
		public void setBody(Blob body) { this.body = body; }
	}

	@Test
	public void blobColumnFillsABlobProperty() throws Exception {
		MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
		cursor.addRow(new Object[] { new byte[] { 1, 2 } });
		cursor.moveToFirst();
		// The helper is built from the property type, its setter and its getter. getRsValue turns
		// the byte column into a value that setValue can pass to setBody.
		ReflectPropertyHelper helper = new ReflectPropertyHelper(Blob.class, Doc.class.getMethod("setBody", Blob.class),
				Doc.class.getMethod("getBody"));
		Doc doc = new Doc();
		helper.setValue(doc, helper.getRsValue(cursor, 0, "body"));
		// Blob positions start at 1, so getBytes(1, 2) reads both stored bytes.
		assertArrayEquals(new byte[] { 1, 2 }, doc.getBody().getBytes(1, 2));
	}

	@Test
	public void toMapsListsAndRefusesSingleValues() throws Exception {
		// A map target flattens nested objects into dotted keys and lower-cases every key, so B.C
		// becomes b.c.
		Map map = (Map) json("{\"A\":1,\"B\":{\"C\":\"x\"}}").to(HashMap.class);
		assertEquals(1, map.get("a"));
		assertEquals("x", map.get("b.c"));
		// A list target gets just the values, in key order. A single-value type such as String is
		// refused with -2.
		assertEquals(Arrays.asList(1, "x"), json("{\"A\":1,\"B\":\"x\"}").to(ArrayList.class));
		try {
			json("{\"A\":1}").to(String.class);
			fail();
		} catch (DataAccessException e) {
			assertEquals(-2, e.getStatusCode());
		}
	}
}
