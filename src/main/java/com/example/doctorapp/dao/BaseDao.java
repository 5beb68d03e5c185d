/*
 * Empty interface with no methods; CommonDao2 implements it.
 */
package com.example.doctorapp.dao;

public interface BaseDao {
}
