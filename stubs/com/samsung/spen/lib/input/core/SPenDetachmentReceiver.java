package com.samsung.spen.lib.input.core;

/** Stand-in for the pen device's receiver of "pen taken out" broadcasts; only used as a type here. */
public class SPenDetachmentReceiver {
}
