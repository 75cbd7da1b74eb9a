/*
 * Stand-in for android-maps-utils' Cluster: a group of items shown as one marker. The plain
 * ClusterManager gives each item its own marker, so it makes no clusters.
 */
package com.google.maps.android.clustering;

/**
 * Unlike the library's Cluster, this declares no getPosition, getItems or getSize.
 */
public interface Cluster<T extends ClusterItem> {
}
