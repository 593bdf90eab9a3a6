/*
 * Single-method callback wrapping a UI action, invoked through run.
 */
package com.pelnetro.jihaipro.listener;

/**
 * 界面运行动作.
 */
public interface Action {

    public void run();
}
