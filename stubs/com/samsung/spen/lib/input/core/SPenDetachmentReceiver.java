// Stand-in for the pen device's receiver of "pen taken out" broadcasts; only used as a type here.
package com.samsung.spen.lib.input.core;

public class SPenDetachmentReceiver {
}
