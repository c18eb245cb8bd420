package com.prilevex.apps.stickerbooth;

/** The launcher: the engine's screen, which push notices open. */
public class sticker_booth extends org.cocos2dx.lib.Cocos2dxActivity {}
