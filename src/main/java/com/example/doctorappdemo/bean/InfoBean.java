/*
 * Wraps a list of Bean items; the getter returns the stored list reference itself, and toString
 * prints null when no list is set.
 */
package com.example.doctorappdemo.bean;

import java.util.ArrayList;

public class InfoBean {
 public ArrayList<Bean> arrayBean;
 
 public ArrayList<Bean> getArrayBean() {
	return arrayBean;
}

public void setArrayBean(ArrayList<Bean> list) {
	this.arrayBean = list;
}

@Override
public String toString() {
	return "InfoBean [arrayBean=" + this.arrayBean + "]";
}


}
