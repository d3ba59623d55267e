/*
 * Adds two people through eatwaydao and reads them back with a second, newly created instance.
 * Reading with a new instance shows that the rows were stored rather than held in the first
 * object. It also checks that query returns them in insertion order with name, phone and address
 * intact.
 */
package com.garvotia.Client.Dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class eatwaydaoTest {

	@Test
	public void addStoresPeopleAndQueryReturnsThemAll() {
		eatwaydao dao = new eatwaydao(RuntimeEnvironment.getApplication());
		assertTrue(dao.add(person("小明", "13800000000", "学院路50号,5幢302")));
		assertTrue(dao.add(person("小红", "13800000001", "文三路90号,2号楼501")));

		List<eatway_been_dao> all = new eatwaydao(RuntimeEnvironment.getApplication()).query();
		assertEquals(2, all.size());
		assertEquals("小明", all.get(0).getName());
		assertEquals("13800000000", all.get(0).getTel());
		assertEquals("学院路50号,5幢302", all.get(0).getAddr());
		assertEquals("小红", all.get(1).getName());
	}

	private static eatway_been_dao person(String name, String tel, String addr) {
		eatway_been_dao bean = new eatway_been_dao();
		bean.setName(name);
		bean.setTel(tel);
		bean.setAddr(addr);
		return bean;
	}
}
