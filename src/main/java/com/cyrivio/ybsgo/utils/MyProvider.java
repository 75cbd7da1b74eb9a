/*
 * Empty FileProvider subclass; all of its behavior is inherited from FileProvider.
 */
package com.cyrivio.ybsgo.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
