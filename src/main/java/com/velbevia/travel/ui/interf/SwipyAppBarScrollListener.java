/*
 * Declares an empty class with no members or behavior.
 */
package com.velbevia.travel.ui.interf;

public class SwipyAppBarScrollListener {
}
