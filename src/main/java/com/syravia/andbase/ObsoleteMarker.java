package com.syravia.andbase;

/**
 * 该包官方称为废弃的包
 *
 */
@Deprecated
public interface ObsoleteMarker {
}
