package com.example.doctorappdemo.bean;

/**
 *  InfoBean 列表中的一项
 */
public class Bean {
}
