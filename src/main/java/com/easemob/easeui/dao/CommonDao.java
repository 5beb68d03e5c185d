/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.easemob.easeui.dao;

public class CommonDao {
}
