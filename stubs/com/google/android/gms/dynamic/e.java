/*
 * Stand-in for Google Play services' delegate delivery listener: the lifecycle helper c is told
 * through a(T) that its delegate exists.
 */
package com.google.android.gms.dynamic;

public interface e<T extends b_2> {

    void a(T delegate);
}
