package com.pririren.hsmart.home.business;

/**
 *  业务监听
 *
 */
public interface AbstracBusinessListener {
}
