package com.netease.nim.uikit.common.ui.recyclerview.adapter;

/**
 * Stand-in for the NIM UIKit's message list adapter, which is not served. Holders only take it in
 * their constructor.
 */
public class BaseMultiItemFetchLoadAdapter {
}
