/*
 * Plain filter option with a title, count, numeric value and name-sorting flag.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 筛选项实体
 */
public class NormalFilterItem {

    public String title;
    public int sortByNameFlag;
    public int count;
    public float value;
}
