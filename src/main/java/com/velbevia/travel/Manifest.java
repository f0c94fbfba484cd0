/*
 * Holds one custom permission name as a string constant for code to reference.
 */
package com.velbevia.travel;

/**
 * 自定义全局权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.velbevia.travel.permission.JPUSH_MESSAGE";
    }
}
