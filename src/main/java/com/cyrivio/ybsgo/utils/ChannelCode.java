/*
 * Returns a fixed channel code; the string comparison always makes it 101.
 */
package com.cyrivio.ybsgo.utils;

public class ChannelCode {

    public static int getChannelCode(){
        return "google".equals("google") ? 101 : 102;
    }

}
