/*
 * Contract for response types: parse turns a raw response string into an entity.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 所有请求返回的Entity的接口，自定义Entity接收String后需要实现此接口的 parse() 方法
 *
 */
public interface IEntity {

    IEntity parse(String jsonString);

}
